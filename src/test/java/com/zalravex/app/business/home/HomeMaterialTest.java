/*
 * Runs the material screens directly from their intents: publishing picture and video material
 * into the local_material preferences, forwarding a material to a team, sharing pictures or saving
 * them to the album, and playing small videos from a file or a VOD id. Each test prepares its own
 * media: JPEGs written by picture(), a clip produced by an external ffmpeg process, and frames and
 * media info registered with Robolectric's media shadows.
 */
package com.zalravex.app.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.zalravex.app.AppTest;
import com.zalravex.app.R;
import com.zalravex.app.business.message_center.MaterialDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The material screens (nothing in the app opens them: they run from their intents). */
public class HomeMaterialTest extends AppTest {

    /** A picture in the app's files, as the gallery would hand one over. */
    private static String picture(String name) throws IOException {
        // The file goes into the app's files directory under the given name and replaces any
        // earlier file of that name.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40x30 bitmap compressed as JPEG at quality 90 gives a small, valid picture
            // file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void aPictureMaterialIsPublishedToTheLocalStore() throws Exception {
        login();
        ArrayList<String> images = new ArrayList<>();
        images.add(picture("m1.jpg"));
        // The publish screen receives the picture list through its intent; the other arguments are
        // passed as they stand.
        Activity publish = open(PublishMaterialActivity.class, PublishMaterialActivity.createIntent(
                RuntimeEnvironment.getApplication(), "1", "900", "", "", images, 0, 1));
        type(publish, R.id.et_content, "新品到店，欢迎选购");
        tap(publish, R.id.tv_publish);
        // settle lets the save finish before the screen's state and the preferences are checked.
        settle();
        assertTrue(publish.isFinishing());
        // All entries of the local_material preferences are joined into one string, so the check
        // finds the text and the id 900 wherever they are stored.
        String saved = String.valueOf(RuntimeEnvironment.getApplication()
                .getSharedPreferences("local_material", Context.MODE_PRIVATE).getAll());
        assertTrue(saved, saved.contains("新品到店，欢迎选购") && saved.contains("900"));
    }

    @Test
    public void aVideoMaterialIsReencodedWithFfmpegAndPublishedToTheLocalStore() throws Exception {
        login();
        // The clip that the video picker hands over (MPEG-4 part 2, a space in its name), and the phone's camera folder.
        String clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VID 20200105.mp4").getAbsolutePath();
        // Needs an ffmpeg binary on the PATH: it renders one second of the lavfi test pattern at
        // 64x48 and 10 frames per second, which is ten frames, encodes them with the mpeg4
        // encoder, and must exit with 0; inheritIO puts its errors in the test output.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=64x48:rate=10",
                "-c:v", "mpeg4", clip).inheritIO().start().waitFor());
        // The device's decoder gives its first frame for the cover.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(clip), 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // DCIM is created first so the encoded file has a folder to go into and listFiles below
        // does not return null.
        dcim.mkdirs();
        Activity publish = open(PublishVideoMaterialActivity.class, PublishVideoMaterialActivity.newIntent(
                RuntimeEnvironment.getApplication(), clip, "900", "", "", 0, 1));
        type(publish, R.id.et_content, "新款凉鞋试穿视频");
        tap(publish, R.id.tv_publish);
        // Polls at most 600 times with 50 ms sleeps, about 30 seconds, idling the main looper each
        // round so that results posted back from the encoding thread run; the loop ends early once
        // the screen is finishing.
        for (int i = 0; i < 600 && !publish.isFinishing(); i++) { // ffmpeg re-encodes it on its own thread
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(publish.isFinishing());
        // Exactly one non-empty qbsapp_*.mp4 must appear, and the stored material must name that
        // file.
        File[] encoded = dcim.listFiles((dir, name) -> name.startsWith("qbsapp_") && name.endsWith(".mp4"));
        assertEquals(1, encoded.length);
        assertTrue(encoded[0].length() > 0);
        String saved = String.valueOf(RuntimeEnvironment.getApplication()
                .getSharedPreferences("local_material", Context.MODE_PRIVATE).getAll());
        assertTrue(saved, saved.contains("新款凉鞋试穿视频") && saved.contains(encoded[0].getName()));
    }

    @Test
    public void aMaterialIsForwardedToTheChosenTeams() {
        login();
        JsonObject team = new JsonObject();
        team.addProperty("teamId", "901");
        team.addProperty("userId", "1");
        team.addProperty("name", "花花素材团");
        // Team 901 is owned by user 1, and both users are members with status "1", which lets user
        // 2 see the reminder later.
        server.store.table("teams").add(team);
        for (String userId : new String[]{"1", "2"}) {
            JsonObject member = new JsonObject();
            member.addProperty("teamId", "901");
            member.addProperty("userId", userId);
            member.addProperty("status", "1");
            server.store.table("team_members").add(member);
        }

        Activity forward = open(RepeatedMaterialActivity.class, RepeatedMaterialActivity.newIntent(RuntimeEnvironment.getApplication(), "55"));
        assertTrue(shown(forward), shown(forward).contains("花花素材团") && !shown(forward).contains("暂无可转发的团队"));
        View ok = forward.findViewById(R.id.tv_ok);
        // OK stays disabled until a team is chosen.
        assertFalse(ok.isEnabled());
        // Tapping the first row's v_team view selects that team.
        tap(((ViewGroup) forward.findViewById(R.id.rv_team)).getChildAt(0).findViewById(R.id.v_team));
        assertTrue(ok.isEnabled());
        tap(ok);
        assertTrue(forward.isFinishing());
        // One forward row links material 55 to team 901.
        JsonObject row = server.store.find("material_forwards", "fcId", "55");
        assertEquals("901", row.get("teamId").getAsString());

        // The team's other member finds it among the material reminders.
        login("13800000002", "abc123");
        Activity reminds = open(MaterialDetailActivity.class, MaterialDetailActivity.newIntent(RuntimeEnvironment.getApplication()));
        // User 2 sees a line that names the forwarding store, the material id 55 and the team.
        assertTrue(shown(reminds), shown(reminds).contains("花花小店 转发了素材 55 到「花花素材团」"));
    }

    @Test
    public void materialPicturesGoToWechatOrTheAlbum() throws Exception {
        ArrayList<String> images = new ArrayList<>();
        images.add(picture("s1.jpg"));
        images.add(picture("s2.jpg"));
        Activity share = open(ShareImagesMaterialActivity.class, ShareImagesMaterialActivity.createIntent(RuntimeEnvironment.getApplication(), images));
        tap(share, R.id.tv_wx_friends);
        // The share goes out as a chooser, and the actual send intent sits in its EXTRA_INTENT
        // with both pictures as streams.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Moments takes one picture: with two, the dialog offers to save them to the album
        // (on the phone's storage, mounted as on a device).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With two pictures the moments button asks first, and jbf__sd_ok is that dialog's
        // confirm.
        tap(share, R.id.tv_wx_moment);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.jbf__sd_ok));
        // listFiles returns null when DCIM does not exist, hence the null check; the message
        // reports how many files were found.
        File[] album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertTrue(String.valueOf(album == null ? 0 : album.length), album != null && album.length >= 2);
    }

    @Test
    public void smallVideosPlayFromTheirFileOrTheirVodId() {
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "v1.mp4").getAbsolutePath();
        // The device's decoder: the video is known to the media player, and each player is kept.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // A one-element array holds the shadow so the lambda can store it.
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        Activity play = open(SmallVideoPlayActivity.class, SmallVideoPlayActivity.createPathIntent(RuntimeEnvironment.getApplication(), path));
        // One second of main-looper time lets preparation and start complete.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        assertEquals(View.GONE, play.findViewById(R.id.v_video_loading).getVisibility());

        // A material's VOD video plays with the play auth that the backend issues for it.
        play = open(SmallVideoPlayActivity.class, SmallVideoPlayActivity.createVideoIntent(RuntimeEnvironment.getApplication(), "vod-7", ""));
        // The VOD intent makes the screen ask the backend for a play auth, which is recorded
        // exactly once for vod-7.
        assertEquals(1, server.store.all("video_play_auths", "videoId", "vod-7").size());
        assertEquals(View.GONE, play.findViewById(R.id.v_video_loading).getVisibility());
    }
}
