/*
 * Robolectric tests of the material card tools on the moments page: saving videos and pictures,
 * fast sharing, a failing download, posters and video playback. Each test starts a BackendServer
 * into the server field, and stop() shuts it down afterwards. openMoments builds
 * MomentsTabActivity and waits for the first page of cards. The material and firstVideoCard
 * helpers pick materials out of the loaded cards. Dialogs are looked up by their tags in the
 * fragment's child fragment manager once waitUntil has seen them appear, and results are then read
 * from the media store, the clipboard, started intents and the files written.
 */
package com.talrira.youxuan.ui.moments;

import static com.talrira.youxuan.ui.home.HomeTestSupport.cards;
import static com.talrira.youxuan.ui.home.HomeTestSupport.count;
import static com.talrira.youxuan.ui.home.HomeTestSupport.startServer;
import static com.talrira.youxuan.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.sdk.common.toolbox.StorageUtils;
import com.talrira.backend.BackendServer;
import com.talrira.video.sdk.utils.FileOperateUtils;
import com.talrira.youxuan.AppStart;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.MaterialModel;
import com.talrira.youxuan.model.constants.BaseAppConstants;
import com.talrira.youxuan.ui.moments.dialog.ShareVideoTipDialog;
import com.talrira.youxuan.ui.moments.material.TextCardItem;
import com.talrira.youxuan.ui.moments.material.VideoCardItem;
import com.talrira.youxuan.widget.video.MxPlayerActivity;
import com.talrira.youxuan.widget.video.SampleCoverVideo;
import com.talrira.videoplayer.video.StandardVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialToolsTest {

    /**
     * Assigned at the start of every test; stop() dereferences it after each one, so a test that
     * never set it would fail in teardown.
     */
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Building the activity attaches MomentsPageFragment under its TAG; waiting for at least one
     * TextCardItem means the first page has been loaded and bound.
     */
    private static MomentsPageFragment openMoments() throws Exception {
        MomentsTabActivity activity = Robolectric.buildActivity(MomentsTabActivity.class).setup().get();
        MomentsPageFragment fragment = (MomentsPageFragment) activity.getSupportFragmentManager().findFragmentByTag(MomentsPageFragment.TAG);
        waitUntil(() -> count(fragment.getView(), TextCardItem.class) > 0);
        return fragment;
    }

    /**
     * Each material is carried by its TextCardItem, and other card types give null and are
     * skipped. The first one with a video (video true) or a picture list (video false) is
     * returned. An AssertionError is thrown when the loaded page has none.
     */
    private static MaterialModel material(MomentsPageFragment fragment, boolean video) {
        for (Object item : cards(fragment.getView())) {
            MaterialModel m = item instanceof TextCardItem ? ((TextCardItem) item).getMaterial() : null;
            if (m != null && (video ? m.getVideo() != null : m.getPictures() != null)) {
                return m;
            }
        }
        throw new AssertionError("no such material");
    }

    /**
     * The progress dialog is added asynchronously after a save or share click, so the lookup waits
     * until its tag is registered.
     */
    private static CacheMaterialsBackgroundDialog dialogOf(MomentsPageFragment fragment) throws Exception {
        waitUntil(() -> fragment.getChildFragmentManager().findFragmentByTag(CacheMaterialsBackgroundDialog.TAG) != null);
        return (CacheMaterialsBackgroundDialog) fragment.getChildFragmentManager().findFragmentByTag(CacheMaterialsBackgroundDialog.TAG);
    }

    /** The paths of the videos in the device's media store. */
    private static List<String> videosInMediaStore() {
        // Column 0 is the DATA path and column 1 the MIME type, in the order of the projection
        // below.
        List<String> paths = new ArrayList<>();
        try (Cursor videos = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE}, null, null, null)) {
            while (videos.moveToNext()) {
                // Every row in the store must be an MP4; a row of any other type fails the test
                // here.
                assertEquals("video/mp4", videos.getString(1));
                paths.add(videos.getString(0));
            }
        }
        return paths;
    }

    @Test
    public void savingAVideoMaterialDownloadsItIntoTheMediaStore() throws Exception {
        // The server is stored in the field first, so teardown stops it even if a later step
        // fails.
        server = startServer();
        AppStart.hostSetUp();
        MomentsPageFragment fragment = openMoments();

        // Position 0 is passed for the card, and the material is the first one with a video.
        fragment.onClickSaveLocal(material(fragment, true), 0);
        // The toast's text is read from its view, and the wait ends only when that text matches
        // the video-saved tip.
        waitUntil(() -> ShadowToast.getLatestToast() != null && fragment.getString(R.string.material_video_save_succ_tip)
                .equals(((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
        List<String> videos = videosInMediaStore();
        // Exactly one video is expected, so the save adds a single media-store entry.
        assertEquals(1, videos.size());
        File video = new File(videos.get(0));
        assertTrue(video.length() > 0);
        // The file sits directly in the folder built from StorageUtils.getRootPath plus
        // FileOperateUtils.VIDEO_SAVE_PATH.
        assertEquals(new File(StorageUtils.getRootPath() + FileOperateUtils.VIDEO_SAVE_PATH), video.getParentFile());

        // A fast share finds the video already saved, and its tip opens WeChat with the text copied.
        fragment.onClickFastShare(material(fragment, true), 0);
        // The share tip dialog appears asynchronously, and its AlertDialog is created only later,
        // hence the second wait on getDialog.
        waitUntil(() -> fragment.getChildFragmentManager().findFragmentByTag(ShareVideoTipDialog.TAG) != null);
        ShareVideoTipDialog tip = (ShareVideoTipDialog) fragment.getChildFragmentManager().findFragmentByTag(ShareVideoTipDialog.TAG);
        waitUntil(() -> tip.getDialog() != null);
        ((AlertDialog) tip.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> material(fragment, true).getDescription().equals(clipText()));
        // Still one entry: the fast share reuses the saved video and does not store a second copy.
        assertEquals(1, videosInMediaStore().size());
        assertEquals("com.tencent.mm", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Returns the first item's text of the primary clip, or null when there is no clip; null never
     * equals a description, so waits on it keep polling.
     */
    private static String clipText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    @Test
    public void fastSharingPicturesHandsOverTheFilesAndCopiesTheText() throws Exception {
        server = startServer();
        MomentsPageFragment fragment = openMoments();
        MaterialModel material = material(fragment, false);

        fragment.onClickFastShare(material, 0);
        CacheMaterialsBackgroundDialog dialog = dialogOf(fragment);
        // The dialog removes itself once all files are ready, and only then is the chooser
        // started.
        waitUntil(() -> !dialog.isAdded());
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser wraps the real share intent in EXTRA_INTENT, and the file URIs are in that
        // inner intent's EXTRA_STREAM list.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // three pictures and the poster of the material's good
        assertEquals(4, files.size());
        // Each URI is read as a plain file path through getPath, and every file must be non-empty.
        for (Uri file : files) {
            assertTrue(new File(file.getPath()).length() > 0);
        }
        // The material's description is copied to the clipboard as well as the files being handed
        // over.
        waitUntil(() -> material.getDescription().equals(clipText()));
    }

    @Test
    public void aPictureThatFailsToDownloadShowsTheRetry() throws Exception {
        server = startServer();
        MomentsPageFragment fragment = openMoments();
        MaterialModel material = material(fragment, false);
        // Only the second of the pictures is pointed at a server image that the test expects to
        // fail to download; the others still load.
        material.getPictures().get(1).setUrl(server.baseUrl() + "/img/0x0/000000.png");

        fragment.onClickSaveLocal(material, 0);
        CacheMaterialsBackgroundDialog dialog = dialogOf(fragment);
        // The retry row becomes visible only after the downloads have ended with a failure, so the
        // wait needs the dialog's view to exist first.
        waitUntil(() -> dialog.getView() != null && dialog.getView().findViewById(R.id.retry).getVisibility() == View.VISIBLE);
        assertEquals(fragment.getString(R.string.all_materials_download_fail),
                ((android.widget.TextView) dialog.getView().findViewById(R.id.tv_retry)).getText().toString());
        // The progress container stays enabled, so the retry can still be tapped.
        assertTrue(dialog.getView().findViewById(R.id.progress_container).isEnabled());
    }

    @Test
    public void aPosterSavedAgainIsFoundInItsFolder() throws Exception {
        server = startServer();
        MomentsPageFragment fragment = openMoments();
        MaterialModel material = material(fragment, false);
        // Posters are written to this fixed folder under BaseAppConstants.SD_CARD_DIRECTORY.
        File folder = new File(BaseAppConstants.SD_CARD_DIRECTORY, "示例应用");
        // the folder is shared by the whole run: start without earlier posters
        File[] earlier = folder.listFiles();
        // The listing is null when the folder does not exist yet, which the loop guard handles by
        // deleting nothing.
        for (int i = 0; earlier != null && i < earlier.length; i++) {
            earlier[i].delete();
        }
        // Two saves of the same material: the first renders a new poster, and the second must find
        // the cached file.
        for (int save = 1; save <= 2; save++) {
            fragment.onClickGeneratePoster(material, 0);
            // The dialog is registered under PosterGenerateBaseDialog.TAG but is cast to
            // PosterGenerateDialog to reach its poster_view.
            waitUntil(() -> fragment.getChildFragmentManager().findFragmentByTag(PosterGenerateBaseDialog.TAG) != null);
            PosterGenerateDialog poster = (PosterGenerateDialog) fragment.getChildFragmentManager().findFragmentByTag(PosterGenerateBaseDialog.TAG);
            // The poster is checked and saved only after tv_minicode_status has become GONE.
            waitUntil(() -> poster.getView() != null && poster.getView().findViewById(R.id.tv_minicode_status).getVisibility() == View.GONE);
            // No cached poster file exists on the first pass, and one exists on the second.
            assertEquals(save == 2, poster.poster_view.hasPosterFileCache());
            poster.getView().findViewById(R.id.tv_save).performClick();
            waitUntil(() -> !poster.isAdded());
            String[] saved = folder.list((dir, name) -> name.endsWith(".png"));
            // Still one PNG after the second save, so saving again does not add a duplicate file.
            assertEquals(1, saved.length);
        }
    }

    @Test
    public void aVideoMaterialPlaysInThePlayer() throws Exception {
        server = startServer();
        MomentsPageFragment fragment = openMoments();
        // The card's index in the adapter's list is also its adapter position in the RecyclerView.
        int position = cards(fragment.getView()).indexOf(firstVideoCard(fragment));
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        // A view holder exists only once the scroll has been laid out and the card bound, so the
        // click waits for it.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_cover_img).performClick();

        Intent play = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(MxPlayerActivity.class.getName(), play.getComponent().getClassName());
        // setup() resumes the player, which must then be playing.
        ActivityController<MxPlayerActivity> player = Robolectric.buildActivity(MxPlayerActivity.class, play).setup();
        SampleCoverVideo video = player.get().findViewById(R.id.video_player);
        assertEquals(StandardVideoPlayer.STATE_PLAYING, video.getCurrentState());
        // Pausing the activity through its controller must move the player into the paused state.
        player.pause();
        assertEquals(StandardVideoPlayer.STATE_PAUSE, video.getCurrentState());
    }

    /**
     * Returns the first VideoCardItem among the loaded cards, or throws an AssertionError when the
     * page holds none.
     */
    private static VideoCardItem firstVideoCard(MomentsPageFragment fragment) {
        for (Object item : cards(fragment.getView())) {
            if (item instanceof VideoCardItem) {
                return (VideoCardItem) item;
            }
        }
        throw new AssertionError("no video card");
    }
}
