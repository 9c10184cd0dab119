package app.browser.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Each page is a ready View from pageViews. That same View serves as the page key, which the
 * identity check relies on.
 */
public class ViewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public List<View> pageViews;

    public ViewPagerAdapter(List<View> arrayList) {
        this.pageViews = arrayList;
    }

    @Override
    public int getCount() {
        return this.pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i2) {
        viewGroup.addView(this.pageViews.get(i2));
        return this.pageViews.get(i2);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i2, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
