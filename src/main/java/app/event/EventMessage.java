/*
 * Carries an int code and a Bundle of extras for EventBus posts.
 */
package app.event;

import android.os.Bundle;

public final class EventMessage {
    public int code;
    public Bundle extras;

    public EventMessage(int code, Bundle extras) {
        this.code = code;
        this.extras = extras;
    }
}
