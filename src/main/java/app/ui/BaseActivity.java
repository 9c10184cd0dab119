package app.ui;

import k.b.k.h_2;

/**
 * Shared base for activities; adds nothing to its parent.
 */
public abstract class BaseActivity extends h_2 {
}
