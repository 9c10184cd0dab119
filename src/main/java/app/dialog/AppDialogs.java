/*
 * Builds and shows two dialogs from static methods, each on a SoftInputDialog inflated from a
 * layout. showHowTo fills a ViewPager with four inflated pages. It wires the previous and next
 * buttons, the indicator, and a page listener that swaps the next button for an OK text on the
 * last page. showEvaluate first decides, from saved preferences and today's date, whether to open
 * a five-star rating dialog. Star clicks then fill stars and log analytics events, and a five-star
 * click also records the rating and opens the store page. Both methods fail at once on a null
 * context.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.ViewIds;
import app.ads.AdFlags;
import app.analytics.AnalyticsHelper;
import app.browser.adapter.ViewPagerAdapter;
import kotlin.jvm.internal.Intrinsics;
import me.relex.circleindicator.CircleIndicator;

/**
 * The type Dialog helper.
 * 封装：将展示方法集合在此
 */
public final class AppDialogs {

    /**
     * Show how to.
     *
     * @param context the context
     */
    public static final void showHowTo(final Context context) {
        // Rejects a null context before any view is built, because checkNotNullParameter throws
        // for the null value.
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        final SoftInputDialog dialog = new SoftInputDialog(context, R.layout.dialog_browser_how);

        // Images and descriptions are parallel arrays, and index i of each goes on page i, so both
        // must stay as long as the loop bound of 4 below.
        Integer images[] = {R.drawable.img_howto01, R.drawable.img_howto02, R.drawable.img_howto03, R.drawable.img_howto04};
        Integer descriptions[] = {R.string.str_how_to_01, R.string.str_how_to_02, R.string.str_how_to_03, R.string.str_how_to_04};
        ArrayList views = new ArrayList();

        // Each pass inflates a fresh page view with no parent so the pager adapter can attach it
        // later; the limit is fixed at 4 rather than read from the arrays.
        for (int i = 0; i < 4; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_how_to_use, null);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            ((ImageView) view.findViewById(ViewIds.ivItemHow)).setImageResource(images[i].intValue());
            ((TextView) view.findViewById(ViewIds.tvItemHowDes)).setText(descriptions[i].intValue());
            views.add(view);
        }

        // The views list is also captured by the next button and the page listener below, so its
        // size sets the last page index (3 with four pages).
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        ViewPager vpBrowserHow = (ViewPager) dialog.findViewById(ViewIds.vpBrowserHow);
        Intrinsics.checkNotNullExpressionValue(vpBrowserHow, "dialog.vpBrowserHow");
        // The adapter is set before the indicator is bound on the next line, since the indicator
        // reads its dot count from the pager's adapter.
        vpBrowserHow.setAdapter(adapter);
        ((CircleIndicator) dialog.findViewById(ViewIds.indicator)).setViewPager((ViewPager) dialog.findViewById(ViewIds.vpBrowserHow));

        ((Button) dialog.findViewById(ViewIds.btnBrowserHowClose)).setOnClickListener(new View.OnClickListener() {
            // The close button and the OK text shown on the last page both only dismiss the
            // dialog.
            @Override
            public final void onClick(View it) {
                dialog.dismiss();
            }
        });

        ((TextView) dialog.findViewById(ViewIds.tvBrowserHowOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dialog.dismiss();
            }
        });

        ((Button) dialog.findViewById(ViewIds.btnBrowserHowPre)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ViewPager pager = (ViewPager) dialog.findViewById(ViewIds.vpBrowserHow);

                Intrinsics.checkNotNullExpressionValue(pager, "dialog.vpBrowserHow");
                // Moves back one page only when past index 0, so pressing previous on the first
                // page does nothing; the pager is looked up again on each click.
                if (pager.getCurrentItem() > 0) {
                    ViewPager currentPager = (ViewPager) dialog.findViewById(ViewIds.vpBrowserHow);

                    Intrinsics.checkNotNullExpressionValue(currentPager, "dialog.vpBrowserHow");
                    currentPager.setCurrentItem(currentPager.getCurrentItem() - 1);
                }

            }
        });
        ((Button) dialog.findViewById(ViewIds.btnBrowserHowNext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ViewPager pager = (ViewPager) dialog.findViewById(ViewIds.vpBrowserHow);

                Intrinsics.checkNotNullExpressionValue(pager, "dialog.vpBrowserHow");
                // Advances only below views.size() - 1, so with four pages a click on index 3 is
                // ignored, though the button is hidden there anyway.
                if (pager.getCurrentItem() < views.size() - 1) {
                    ViewPager currentPager = (ViewPager) dialog.findViewById(ViewIds.vpBrowserHow);

                    Intrinsics.checkNotNullExpressionValue(currentPager, "dialog.vpBrowserHow");
                    currentPager.setCurrentItem(currentPager.getCurrentItem() + 1);
                }

            }
        });
        ((ViewPager) dialog.findViewById(ViewIds.vpBrowserHow)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // This listener is attached after the adapter is set, so nothing is called for the
            // starting page; its button state comes from the dialog layout until the first page
            // change.
            @Override
            public void onPageSelected(int position) {
                // On the last page (position 3 of 4) the next button goes GONE and the OK text
                // appears; any other position restores next and hides OK, so paging back from the
                // end undoes the swap.
                if (position == views.size() - 1) {
                    Button nextButton = (Button) dialog.findViewById(ViewIds.btnBrowserHowNext);

                    Intrinsics.checkNotNullExpressionValue(nextButton, "dialog.btnBrowserHowNext");
                    nextButton.setVisibility(View.GONE);
                    TextView okText = (TextView) dialog.findViewById(ViewIds.tvBrowserHowOk);

                    Intrinsics.checkNotNullExpressionValue(okText, "dialog.tvBrowserHowOk");
                    okText.setVisibility(View.VISIBLE);
                } else {
                    Button nextButton = (Button) dialog.findViewById(ViewIds.btnBrowserHowNext);

                    Intrinsics.checkNotNullExpressionValue(nextButton, "dialog.btnBrowserHowNext");
                    nextButton.setVisibility(View.VISIBLE);
                    TextView okText = (TextView) dialog.findViewById(ViewIds.tvBrowserHowOk);

                    Intrinsics.checkNotNullExpressionValue(okText, "dialog.tvBrowserHowOk");
                    okText.setVisibility(View.GONE);
                }

            }

            // Scroll state and scroll progress are unused; only page selection changes the
            // buttons.
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // Shown only after every listener is attached, so the first clicks already have handlers.
        dialog.show();
    }

    /**
     * Show evaluate.
     *
     * @param context the context
     * @param click   true to show the dialog without checking the saved schedule
     */
    public static final void showEvaluate(final Context context, boolean click) {
        // Same null-context check as showHowTo.
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        // When click is true the whole schedule is skipped, so this path always opens the dialog,
        // even after a rating was saved.
        if (!click) {
            // Once is_eva is true, which a five-star click sets below, automatic showing stops for
            // good.
            if (context.getSharedPreferences("all_download_info", Context.MODE_PRIVATE).getBoolean("is_eva", false)) {
                return;
            }
            // The stored date defaults to an empty string, which compares below any formatted
            // date, so the first automatic call takes the new-day branch.
            String popDate = context.getSharedPreferences("all_download_info", Context.MODE_PRIVATE).getString("eva_pop_date", "");
            // The fixed yyyy-MM-dd pattern zero-pads each field, so plain string comparison with
            // popDate follows calendar order.
            String nowDateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            if (popDate == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // If today is not after the saved date, the dialog already had its new-day chance, and
            // the leave counter decides.
            if (nowDateStr.compareTo(popDate) <= 0) {
                // Same day: only show on the 1st, 3rd, 5th and 7th leave, then on every 5th one after that
                int leaveTimes = context.getSharedPreferences("all_download_info", Context.MODE_PRIVATE).getInt("leave_times", 0);
                // Worked values: 1, 3, 5 and 7 pass; 2, 4 and 6 fail; 9 fails because (9 - 7) % 5
                // is 2; 12 passes because (12 - 7) % 5 is 0. This method only reads the counter
                // here and never raises it.
                if (leaveTimes != 1 && leaveTimes != 3 && leaveTimes != 5 && leaveTimes != 7 && (leaveTimes <= 7 || (leaveTimes - 7) % 5 != 0)) {
                    return;
                }
            } else {
                // New day: remember the date and restart the leave counter
                Intrinsics.checkNotNullExpressionValue(nowDateStr, "nowDateStr");
                // Today's date and a leave_times of 1 are stored through two separate editors, and
                // then the dialog is shown.
                context.getSharedPreferences("all_download_info", Context.MODE_PRIVATE).edit().putString("eva_pop_date", nowDateStr).apply();
                context.getSharedPreferences("all_download_info", Context.MODE_PRIVATE).edit().putInt("leave_times", 1).apply();
            }
        }
        final SoftInputDialog dialog = new SoftInputDialog(context, R.layout.dialog_evaluate);

        // One listener serves all five stars and branches on the clicked view's id; stars 1 to 4
        // each fill every star up to the clicked one with image level 1 and queue a DelayedAction.
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public final void onClick(final View it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                DelayedAction action;
                switch (it.getId()) {
                    // Levels are only ever set to 1 and never reset here, so clicking a lower star
                    // after a higher one leaves the higher stars filled.
                    case R.id.ivStar01:
                        AnalyticsHelper.getInstance(context).logEvent("FIVE_STAR_CLICK_OTHERS", "五星好评点击1~4星");
                        ((ImageView) dialog.findViewById(ViewIds.ivStar01)).setImageLevel(1);

                        // The DelayedAction wraps a DialogDismissReference for this dialog and is
                        // posted at the end of the switch.
                        action = new DelayedAction(new DialogDismissReference(dialog));
                        break;
                    case R.id.ivStar02:
                        AnalyticsHelper.getInstance(context).logEvent("FIVE_STAR_CLICK_OTHERS", "五星好评点击1~4星");
                        ((ImageView) dialog.findViewById(ViewIds.ivStar01)).setImageLevel(1);
                        ((ImageView) dialog.findViewById(ViewIds.ivStar02)).setImageLevel(1);

                        action = new DelayedAction(new DialogDismissReference(dialog));
                        break;
                    case R.id.ivStar03:
                        AnalyticsHelper.getInstance(context).logEvent("FIVE_STAR_CLICK_OTHERS", "五星好评点击1~4星");
                        ((ImageView) dialog.findViewById(ViewIds.ivStar01)).setImageLevel(1);
                        ((ImageView) dialog.findViewById(ViewIds.ivStar02)).setImageLevel(1);
                        ((ImageView) dialog.findViewById(ViewIds.ivStar03)).setImageLevel(1);

                        action = new DelayedAction(new DialogDismissReference(dialog));
                        break;
                    case R.id.ivStar04:
                        AnalyticsHelper.getInstance(context).logEvent("FIVE_STAR_CLICK_OTHERS", "五星好评点击1~4星");
                        ((ImageView) dialog.findViewById(ViewIds.ivStar01)).setImageLevel(1);
                        ((ImageView) dialog.findViewById(ViewIds.ivStar02)).setImageLevel(1);
                        ((ImageView) dialog.findViewById(ViewIds.ivStar03)).setImageLevel(1);
                        ((ImageView) dialog.findViewById(ViewIds.ivStar04)).setImageLevel(1);

                        action = new DelayedAction(new DialogDismissReference(dialog));
                        break;
                    // Five stars uses its own event name and posts the same delayed action itself,
                    // because this case returns before the shared post at the end.
                    case R.id.ivStar05:
                        AnalyticsHelper.getInstance(context).logEvent("FIVE_STAR_CLICK_5STAR", "五星好评点击5星");
                        ((ImageView) dialog.findViewById(ViewIds.ivStar01)).setImageLevel(1);
                        ((ImageView) dialog.findViewById(ViewIds.ivStar02)).setImageLevel(1);
                        ((ImageView) dialog.findViewById(ViewIds.ivStar03)).setImageLevel(1);
                        ((ImageView) dialog.findViewById(ViewIds.ivStar04)).setImageLevel(1);
                        ((ImageView) dialog.findViewById(ViewIds.ivStar05)).setImageLevel(1);

                        action = new DelayedAction(new DialogDismissReference(dialog));
                        it.postDelayed(action, 200L);
                        // Setting is_eva ends the automatic schedule for every later call that
                        // passes click as false.
                        context.getSharedPreferences("all_download_info", Context.MODE_PRIVATE).edit().putBoolean("is_eva", true).apply();
                        Intent intent = new Intent();

                        intent.setAction(Intent.ACTION_VIEW);
                        // Scans installed packages for the store app's package; a match sets the
                        // static AdFlags.enabled, which nothing here clears, so the flag may
                        // already be true from an earlier call.
                        List list = context.getPackageManager() != null ? context.getPackageManager().getInstalledPackages(0) : null;

                        if (list != null) {
                            Iterator iterator = list.iterator();
                            while (iterator.hasNext()) {
                                PackageInfo packageInfo = (PackageInfo) iterator.next();

                                if (packageInfo.packageName.equalsIgnoreCase("com.android.vending")) {
                                    AdFlags.enabled = true;
                                    break;
                                }
                            }
                        }

                        // With the flag set, the intent names the store's activity explicitly and
                        // carries the https details URI; without it, the market: scheme URI is
                        // left for the system to resolve.
                        if (AdFlags.enabled) {
                            intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                        }
                        intent.setData(AdFlags.enabled ? Uri.parse("https://play.google.com/store/apps/details?id=com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader") : Uri.parse("market://details?id=com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader"));
                        // If no activity resolves the chosen intent, the data falls back to the
                        // https URI, and any explicit class name already set is kept.
                        if (intent.resolveActivity(context.getPackageManager()) == null) {
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader"));
                        }
                        // Any failure to start leads to one more try with a new intent that holds
                        // only the market: URI, started only if something resolves it; otherwise
                        // nothing opens.
                        try {
                            context.startActivity(intent);
                        } catch (Throwable throwable) {
                            intent = new Intent();
                            intent.setData(Uri.parse("market://details?id=com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader"));
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            }
                        }
                        // Returning here skips the shared post below, so the five-star action is
                        // posted once.
                        return;
                    // Clicks from views other than the five stars do nothing.
                    default:
                        return;
                }

                // Posting on the clicked view delays the action by 200 ms, so the filled stars are
                // on screen before it runs.
                it.postDelayed(action, 200L);
            }
        };

        ((ImageView) dialog.findViewById(ViewIds.ivStar01)).setOnClickListener(listener);
        ((ImageView) dialog.findViewById(ViewIds.ivStar02)).setOnClickListener(listener);
        ((ImageView) dialog.findViewById(ViewIds.ivStar03)).setOnClickListener(listener);
        ((ImageView) dialog.findViewById(ViewIds.ivStar04)).setOnClickListener(listener);
        ((ImageView) dialog.findViewById(ViewIds.ivStar05)).setOnClickListener(listener);
        // The show event is logged each time the dialog actually opens, after any schedule checks
        // have passed.
        AnalyticsHelper.getInstance(context).logEvent("FIVE_STAR_SHOW", "五星好评弹窗展示");
        dialog.show();
    }
}
