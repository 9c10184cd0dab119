/*
 * Steps through the static playLists of PlayGroups and hands the chosen PlayItem to a player.
 * playNext, playPrevious and playRandom pick a group and a position, store them in currentItem and
 * currentIndex, and then call play. play records the item and sends its url either to the player
 * owned by PlaybackService or to the Callback. The group of currentItem is found by matching its
 * groupName against PlayGroup.name, and currentIndex is the item's position within that group. In
 * background mode the completion listener reads a loop mode from SharedPreferences and calls back
 * into these methods to continue.
 */
package app.player;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import app.player.model.PlayGroup;
import app.player.model.PlayItem;
import app.playback.PlaybackService;
import app.prefs.PlaybackPrefs;

import app.media.core.data.play.history.PlaybackRecorder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayListPresenter {

    /**
     * Created lazily by getInstance without locking; later calls get the same object, and their
     * Context argument is ignored.
     */
    public static PlayListPresenter instance;

    public final String TAG = PlayListPresenter.class.getSimpleName();

    public PlaybackPrefs prefs;

    public WeakReference<Context> contextRef;

    public Callback callback;

    public PlayItem currentItem;

    public Random random;

    /**
     * Shared by all instances and starts empty; the null checks below only matter if it is
     * reassigned.
     */
    public static List<PlayGroup> playLists = new ArrayList<>();

    /**
     * It is -1 before any navigation, so a first playNext with currentItem set moves to position 0
     * of its group.
     */
    public int currentIndex = -1;//在播放列表中的索引

    /**
     * With enableLoop false, reaching the end of the last non-empty group stops play; with true,
     * play restarts at item 0 of the first group.
     */
    public void playNext(boolean enableLoop) {
        //是否存在索引与播放列表
        if (currentItem == null || null == PlayListPresenter.playLists) {
            if (contextRef != null && null != contextRef.get()) {
                Toast.makeText(contextRef.get(), "No play list", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        int groupIndex = -1;
        List<PlayItem> playItems = null;

        // The first group with a matching name wins; if none matches, the method returns without
        // playing or logging.
        for (int i = 0; i < PlayListPresenter.playLists.size(); i++) {
            if (PlayListPresenter.playLists.get(i).name.equals(currentItem.groupName)) {
                playItems = PlayListPresenter.playLists.get(i).items;
                groupIndex = i;
                break;
            }
        }

        //在当前列表中进行播放
        if (null != playItems) {
            //正常匹配索引
            if (currentIndex + 1 < playItems.size()) {
                // Example: in a group of 3, currentIndex 1 plays position 2; at 2 the else branch
                // moves to a later group.
                currentIndex++;
                currentItem = playItems.get(currentIndex);
                play(currentItem);
            } else {
                //匹配必须大于这个索引
                // Empty groups after this one are skipped.
                while (groupIndex + 1 < PlayListPresenter.playLists.size() && PlayListPresenter.playLists.get(groupIndex + 1).items.isEmpty()) {
                    // Example: with group sizes [3, 0, 0, 2] and currentItem at the end of group
                    // 0, groups 1 and 2 are skipped and position 0 of group 3 plays.
                    groupIndex++;
                }
                if (groupIndex + 1 < PlayListPresenter.playLists.size()) {
                    List<PlayItem> items = PlayListPresenter.playLists.get(groupIndex + 1).items;
                    //匹配播放下一个列表
                    currentIndex = 0;
                    currentItem = items.get(0);
                    play(currentItem);
                } else {
                    // Without looping, currentItem and currentIndex stay on the last item; only
                    // the Callback and a toast are told.
                    if (!enableLoop) {
                        if (callback != null) {
                            this.callback.onPlayEnd();
                        }
                        if (contextRef != null && null != contextRef.get()) {
                            Toast.makeText(contextRef.get(), "Play end.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //回到初始状态
                        if (PlayListPresenter.playLists.size() > 0) {
                            //如果不存在合适的列表则判断是不是需要从新开始
                            currentIndex = 0;
                            // currentIndex is already 0 here, so if the first group is empty
                            // nothing plays but the index is still reset.
                            PlayGroup group = PlayListPresenter.playLists.get(0);
                            if (group.items.size() > 0) {
                                List<PlayItem> items = PlayListPresenter.playLists.get(0).items;
                                currentItem = items.get(0);
                                play(currentItem);
                            }
                        }
                    }
                }
            }
        } else {
            //不存在对应的列表
            return;
        }
        Log.e(TAG, "currentIndex:" + currentIndex);
    }

    /**
     * Returns the shared presenter, creating it with this context the first time.
     */
    public static PlayListPresenter getInstance(Context context) {
        if (null == instance) {
            instance = new PlayListPresenter(context);
        }
        Log.e("PlayListPresenter", "sInstance:" + instance);
        return instance;
    }

    /**
     * UI hooks: onNameChanged before each play of an item with a url, onPlayUrl when the
     * background player is not used, and onPlayEnd when playNext runs out without looping.
     */
    static public interface Callback {
        public void onPlayUrl(String url);

        public void onNameChanged(String name);

        public void onPlayEnd();
    }

    /**
     * currentItem is recorded, not video, so callers set currentItem first. Items with a null url
     * are recorded but not played. With background play on and the service running, its
     * player plays the url; otherwise the url goes to callback.
     */
    public void play(final PlayItem video) {
        //记录播放
        PlaybackRecorder.recordPlaying(contextRef.get(), this.currentItem);

        // An item without a url stops here, after recording, with no name change and no playback.
        String url = video.url;

        if (url != null) {
            String name = video.name;

            // A null name is sent as a single space.
            if (null == name) {
                name = " ";
            }

            if (callback != null) {
                this.callback.onNameChanged(name);
            }

            // serviceRunning is checked for null before get(). The background path needs both the
            // preference and a running service; otherwise the url goes to callback.
            if (prefs.isBackgroundPlayEnabled()
                    && null != PlaybackService.serviceRunning
                    && PlaybackService.serviceRunning.get()) {

                // If the Context has been collected, nothing plays and callback is not used
                // either.
                if (contextRef != null && null != contextRef.get()) {
                    Intent intent = new Intent(contextRef.get(), PlaybackService.class);
                    contextRef.get().startService(intent);

                    IMediaPlayer mediaPlayer = PlaybackService.mMediaPlayer;

                    if (null != mediaPlayer) {
                        try {
                            // reset returns the shared player to its idle state so it accepts a
                            // new data source; preparation is asynchronous, and the prepared
                            // listener below starts playback.
                            mediaPlayer.reset();
                            PlaybackService.mMediaPlayer.setDataSource(video.url);
                            PlaybackService.mMediaPlayer.prepareAsync();

                            PlaybackService.mMediaPlayer.setOnCompletionListener(mp -> {
                                Log.e(TAG, "OnComplete");

                                // Read on every completion, so preference changes apply to the
                                // next item without rebuilding the listener.
                                SharedPreferences pref = contextRef.get().getSharedPreferences("Pref", Context.MODE_PRIVATE);
                                int loopMode = pref.getInt("key_loop_item", 0);
                                int itemTimeMode = pref.getInt("key_item_timer", 0);

                                // A key_item_timer of 5 is consumed: it is reset to 0, and this
                                // completion is treated as loop mode 0.
                                if (itemTimeMode == 5) {
                                    pref.edit().putInt("key_item_timer", 0).apply();
                                    loopMode = 0;
                                }
                                // Mode 1 plays the next item without looping, 2 a random item, 3
                                // repeats currentItem, and 4 plays the next item with looping; any
                                // other value does nothing.
                                switch (loopMode) {
                                    // Mode 0 ends play: the service is stopped if still running,
                                    // and the position is recorded for the singleton's
                                    // currentItem.
                                    case 0:
                                        if (prefs.isBackgroundPlayEnabled() && PlaybackService.serviceRunning.get()) {
                                            PlaybackService.stop(contextRef.get());
                                        }

                                        long position = PlaybackService.mMediaPlayer.getCurrentPosition();

                                        PlayItem playItem = PlayListPresenter.getInstance(contextRef.get()).currentItem;

                                        PlaybackRecorder.record(contextRef.get(), playItem, position);
                                        break;

                                    case 1:
                                        playNext(false);
                                        break;

                                    case 2:
                                        playRandom();
                                        break;

                                    case 3:
                                        play(currentItem);
                                        break;
                                    case 4:
                                        playNext(true);
                                        break;
                                }
                            });

                            PlaybackService.mMediaPlayer.setOnPreparedListener(mp -> {
                                Log.e(TAG, "OnPrepared");
                                PlaybackService.mMediaPlayer.start();
                            });
                        } catch (Throwable throwable) {
                            // Setup failures are only printed; callback is not used instead.
                            throwable.printStackTrace();
                        }
                    }
                }
            } else if (callback != null) {
                callback.onPlayUrl(video.url);
            }
        }
    }

    /**
     * Keeps the context weakly but builds prefs from it immediately.
     */
    public PlayListPresenter(Context context) {
        contextRef = new WeakReference<>(context);
        this.random = new Random();
        this.prefs = new PlaybackPrefs(context);
    }

    /**
     * Wraps around without a flag: before the first item of the first group comes the last item of
     * the last group.
     */
    public void playPrevious() {
        //是否存在索引与播放列表
        if (currentItem == null || null == PlayListPresenter.playLists) {
            if (contextRef != null && null != contextRef.get()) {
                Toast.makeText(contextRef.get(), "No play list", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        int groupIndex = -1;
        List<PlayItem> playItems = null;

        for (int i = 0; i < PlayListPresenter.playLists.size(); i++) {
            if (PlayListPresenter.playLists.get(i).name.equals(currentItem.groupName)) {
                playItems = PlayListPresenter.playLists.get(i).items;
                groupIndex = i;
                break;
            }
        }

        //在当前列表中进行播放
        if (null != playItems) {
            //正常匹配索引
            if (currentIndex - 1 < 0) {
                //在前一列表播放
                int i = groupIndex - 1;
                // Unlike playNext, empty groups are not skipped here; the previous or last group
                // is used as found.
                if (i < 0) {
                    PlayGroup group = PlayListPresenter.playLists.get(PlayListPresenter.playLists.size() - 1);

                    //从尾部列表末尾项播放
                    currentIndex = group.items.size() - 1;
                    playItems = group.items;
                } else {
                    //加载前面的列表
                    if (i >= 0) {
                        playItems = PlayListPresenter.playLists.get(i).items;
                        //从尾部列表末尾项播放
                        currentIndex = playItems.size() - 1;
                    }
                }
                currentItem = playItems.get(currentIndex);
                play(currentItem);
            } else {
                // Example: currentIndex 2 steps to 1 within the same group.
                currentIndex--;
                currentItem = playItems.get(currentIndex);
                play(currentItem);
            }
        } else {
            //不存在对应的列表
            return;
        }

        Log.e(TAG, "currentIndex:" + currentIndex);
    }

    /**
     * Does not need currentItem: it picks uniformly among all items of all groups.
     */
    public void playRandom() {
        //是否存在索引与播放列表
        if (null == PlayListPresenter.playLists) {
            if (contextRef != null && null != contextRef.get()) {
                Toast.makeText(contextRef.get(), "No play list", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        int groupIndex = 0;
        //总的列表索引长度
        int totalSize = 0;
        int groupCount = PlayListPresenter.playLists.size();

        for (int i = 0; i < groupCount; i++) {
            totalSize += PlayListPresenter.playLists.get(i).items.size();
        }
        //随机生成一个总的列表索引
        int randomIndex = totalSize > 0 ? random.nextInt(totalSize) : 0;
        // randomIndex is in [0, totalSize); with no items it is 0, because Random.nextInt rejects
        // a bound of 0.
        int addedSize = 0;

        //计算该索引是来自哪个列表
        for (int j = 0; j < groupCount; j++) {

            //如果当前列表满足条件
            int groupSize = PlayListPresenter.playLists.get(j).items.size();
            // Example: group sizes 3 and 2 with randomIndex 4 skip group 0 (addedSize becomes 3) and
            // pick group 1, position 1.
            if ((randomIndex >= addedSize) && (randomIndex < (addedSize + groupSize))) {
                //该列表位置匹配成功 计算合适的下标索引
                currentIndex = randomIndex - addedSize;
                Log.e(TAG, "\nfdIndex:" + j + " addedSize:" + addedSize + " randomIndex:" + randomIndex
                        + " groupCount:" + groupSize + " cpIndex:" + currentIndex);
                groupIndex = j;
                break;
            }

            //目标索引在第1个列表中位置
            else if (addedSize == 0 && randomIndex == addedSize) {
                // Reached only at the first group, when it is empty and randomIndex is 0.
                // groupIndex and currentIndex stay 0, so the bounds check below logs and nothing
                // plays.
                currentIndex = 0;
                Log.e(TAG, "\nfdIndex:" + 0 + " addedSize:" + addedSize + " randomIndex:" + randomIndex
                        + " groupCount:" + groupSize + " cpIndex:" + currentIndex);
                break;
            }
            //列表位置累加
            else {
                // Group j did not contain randomIndex, so its size is added to the running offset.
                addedSize += groupSize;
            }
        }

        //最后拿到合适的 列表索引 和 列表中对应的位置
        PlayGroup group = PlayListPresenter.playLists.get(groupIndex);
        // A position past the end of the chosen group is logged, and nothing plays.
        if (currentIndex >= group.items.size()) {
            Log.e(TAG, "out of bounds");
        } else {
            currentItem = group.items.get(currentIndex);
            play(currentItem);
            Log.e(TAG, "currentIndex:" + currentIndex);
        }
    }
}
