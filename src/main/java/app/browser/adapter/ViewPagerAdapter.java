/*
 * Pages through a fixed list of views that already exist. Each view is itself the page key:
 * instantiateItem adds it to the container and returns it, destroyItem removes it, and
 * isViewFromObject compares by identity.
 */
package app.browser.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public List<View> pageViews;

    public ViewPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return this.pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object comes back each time its page is shown, so it must be removed in
        // destroyItem first; adding a view that still has a parent throws.
        container.addView(this.pageViews.get(position));
        return this.pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
