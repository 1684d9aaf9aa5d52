/*
 * Drives the team classroom from end to end against the backend run in this JVM: founding a
 * course, chatting in it as founder and as audience with text, photos and voice, pushing
 * reminders, saving the share poster, and renaming, re-covering, ending, deleting and reporting a
 * course. Courses are put into server.store by course(), and the assertions read those same
 * JsonObjects, so they rely on the backend changing the stored object in place. Users switch by
 * calling login again, so each step acts as whoever logged in last. The static helpers drive the
 * picker and recorder from a chat or setting screen, and contactsShowNoUnreadNor is public for
 * other tests.
 */
package com.zalravex.app.business.class_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.myteam.TasksTeamTest;
import com.zalravex.app.business.class_room.setting.CourseSettingActivity;
import com.zalravex.app.business.classroom.im.AudienceChatActivity;
import com.zalravex.app.business.classroom.im.BaseChatActivity;
import com.zalravex.app.business.classroom.im.FounderChatActivity;
import com.zalravex.app.business.classroom.im.audio.play.MediaPlayerService;
import com.zalravex.app.business.classroom.im.audio.play.VoicePlayerManager;
import com.zalravex.app.business.classroom.im.audio.record.AudioRecorder;
import com.zalravex.app.common.util.NewNoticePoller;
import com.zalravex.app.model.im.IMRecMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SocialClassroomTest extends AppTest {

    /** The host's part: binding hands the screens the project's own voice player service. */
    @Before
    public void bindPlayerService() {
        // Runs before each test: the service is created and the binder from its onBind is
        // registered, so a screen's bindService for this component connects to that binder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class),
                Robolectric.setupService(MediaPlayerService.class).onBind(intent));
    }

    @Test
    public void createAClassThenTeachAndRemindTheMembers() {
        login();
        // The intent names team "5", which the stored course must carry afterwards.
        AddClassActivity add = open(AddClassActivity.class, AddClassActivity.createIntent(RuntimeEnvironment.getApplication(), "5"));
        type(add, R.id.et_class_name, "短课");
        tap(add, R.id.tv_class_time);
        // The time field opens a date dialog and then a time dialog; tapping each positive button
        // accepts what it shows.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // the date
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // the time
        // A commit with the two-character name is refused with class_add_tip2; only the longer
        // name is saved and answered with class_add_success.
        tap(add, R.id.tv_commit);
        assertEquals(add.getString(R.string.class_add_tip2), toast());
        type(add, R.id.et_class_name, "朋友圈带货入门");
        tap(add, R.id.tv_commit);
        assertEquals(add.getString(R.string.class_add_success), toast());
        JsonObject course = server.store.find("courses", "name", "朋友圈带货入门");
        assertEquals("5", course.get("teamId").getAsString());

        // next() pops the intent that the add screen queued on success; the cast fails if that
        // screen is not the founder's chat.
        FounderChatActivity chat = (FounderChatActivity) next(add);
        assertTrue(shown(chat), shown(chat).contains("朋友圈带货入门"));
        // startTime is stored in seconds and multiplied by 1000 for Date, so 3600 becomes
        // 3,600,000 ms; the text uses the JVM's default time zone.
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(course.get("startTime").getAsLong() * 1000));
        assertTrue(shown(chat), shown(chat).contains(start)); // the header's start time
        tap(chat, R.id.tv_send_msg);
        assertEquals(chat.getString(R.string.chat_input_hint), toast());
        type(chat, R.id.et_input, "大家好，开始上课");
        tap(chat, R.id.tv_send_msg);
        assertTrue(shown(chat), shown(chat).contains("大家好，开始上课"));
        sendPicture(chat, "class.png");
        assertTrue(shown(chat), shown(chat).contains(chat.getString(R.string.chat_image_message)));
        // Uploaded photos of this course are keyed img/course/<courseId>_ and more, so a course
        // with id 42 matches any key starting img/course/42_.
        String prefix = "img/course/" + course.get("courseId").getAsString() + "_";
        assertTrue(server.store.files.keySet().stream().anyMatch(path -> path.startsWith(prefix))); // the uploaded photo

        // Voice messages: too short a recording is refused; two are sent, then played one after the other.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(chat, R.id.iv_record_voice_menu);
        // Two taps with no looper time between them start and stop a recording of no length, which
        // is refused with chat_audio_time_limit.
        tap(chat, R.id.iv_record_audio);
        tap(chat, R.id.iv_record_audio);
        assertEquals(chat.getString(R.string.chat_audio_time_limit), toast());
        recordVoice(chat);
        recordVoice(chat);
        assertTrue(shown(chat), shown(chat).contains("[语音]"));
        // From here on, every data source reports 3000 ms of length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0)); // the phone's decoder: 3 s each
        ListView messages = (ListView) chat.findViewById(R.id.lv_message);
        // ListView positions count header views first; past them, offset 2 is the third row, which
        // the next assertion requires to be a voice message.
        messages.performItemClick(null, messages.getHeaderViewsCount() + 2, 0);
        IMRecMsg first = VoicePlayerManager.getInstance().getCurrentPlaying();
        assertTrue(IMRecMsg.isVoice(first) && VoicePlayerManager.getInstance().isPlaying());
        // Four seconds outlast the first 3 s voice, so playback must have moved on to a voice
        // message that is a different object from the first.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertTrue(IMRecMsg.isVoice(VoicePlayerManager.getInstance().getCurrentPlaying()));
        assertTrue(first != VoicePlayerManager.getInstance().getCurrentPlaying());

        tap(chat, R.id.v_push_notice);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals(chat.getString(R.string.chat_push_notice_success), toast());
        // The backend increments noticeNum on the stored object the test holds.
        assertEquals(1, course.get("noticeNum").getAsInt());
        tap(chat, R.id.v_push_notice);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // The second confirmed push makes two; this third tap is answered with
        // chat_push_notice_no_time and noticeNum stays at 2.
        tap(chat, R.id.v_push_notice); // two reminders a course
        assertEquals(chat.getString(R.string.chat_push_notice_no_time), toast());
        assertEquals(2, course.get("noticeNum").getAsInt());

        // The class poster for WeChat Moments (course, founder, its QR code) is saved to the album.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage
        tap(chat, R.id.v_wxcircle_notice);
        Activity share = next(chat);
        assertTrue(shown(share), shown(share).contains("朋友圈带货入门") && shown(share).contains("花花小店"));
        // Two seconds of looper time let the share screen save its poster and finish with a result
        // whose image_path extra names the file.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(share.isFinishing());
        File poster = new File(shadowOf(share).getResultIntent().getStringExtra("image_path"));
        assertTrue(poster.getPath(), poster.getName().startsWith("qbsapp_") && poster.length() > 0);
    }

    /** Sends a photo from the phone (the picker screen is the stand-in's; the test hands its answer back). */
    static void sendPicture(Activity chat, String name) {
        picture(name);
        tap(chat, R.id.iv_image_menu);
        // Peeking keeps the intent queued so next() can still pop and open it, and receiveResult
        // needs this same Intent to match the chat's request.
        Intent pick = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Activity picker = next(chat);
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // settle() returns once no call is in flight, so the second round also waits for any call
        // started only after the first answers were handled.
        settle();
        settle();
    }

    /** Records about 3 s (the microphone's sound is the test's) and sends it. */
    static void recordVoice(Activity chat) {
        tap(chat, R.id.iv_record_audio);
        try {
            // Puts fixed bytes into the file the recorder reports, so the voice that is sent has
            // content.
            Files.write(AudioRecorder.getInstance().getRecordFile().toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Three seconds of looper time pass between start and stop, unlike the instant pair that
        // was refused.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        tap(chat, R.id.iv_record_audio);
        tap(chat, R.id.tv_send_voice);
    }

    /** A picture on the phone's storage, where the pickers look. */
    static void picture(String name) {
        // Granted first so the screens' permission checks pass before they read or write pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // A 172 by 124 PNG in the public Pictures directory, which mkdirs created if it was
            // absent.
            Bitmap.createBitmap(172, 124, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A course that user 1 founded in team 5, starting in an hour. */
    static JsonObject course(String name) {
        JsonObject course = new JsonObject();
        // Ids come from the store, so each call makes a separate course; the JsonObject is
        // returned so tests can read what the backend later changes on it.
        course.addProperty("courseId", server.store.nextId());
        course.addProperty("teamId", "5");
        course.addProperty("userId", "1");
        course.addProperty("name", name);
        course.addProperty("cover", "");
        // Seconds, not milliseconds: now plus 3600 is an hour ahead.
        course.addProperty("startTime", System.currentTimeMillis() / 1000 + 3600);
        course.addProperty("endTime", 0);
        // Status 1 and zero counters are the starting point the tests move, such as status 3 once
        // the course is ended.
        course.addProperty("status", 1);
        course.addProperty("noticeNum", 0);
        course.addProperty("lookNum", 0);
        server.store.table("courses").add(course);
        return course;
    }

    @Test
    public void renameEndAndDeleteACourse() {
        JsonObject course = course("直播带货基础课");
        String id = course.get("courseId").getAsString();
        login();
        Activity setting = open(CourseSettingActivity.class, CourseSettingActivity.createIntent(RuntimeEnvironment.getApplication(), "5", id));
        assertTrue(shown(setting), shown(setting).contains("直播带货基础课"));
        tap(setting, R.id.v_name);
        Intent editIntent = shadowOf(setting).peekNextStartedActivityForResult().intent;
        Activity edit = next(setting);
        // An empty name gets course_setting_tip1 and the two-character one tip2; only the longer
        // name reaches the stored course.
        type(edit, R.id.et_input, "");
        tap(edit, R.id.tv_save);
        assertEquals(edit.getString(R.string.course_setting_tip1), toast());
        type(edit, R.id.et_input, "新课");
        tap(edit, R.id.tv_save);
        assertEquals(edit.getString(R.string.course_setting_tip2), toast());
        type(edit, R.id.et_input, "直播带货进阶课程");
        tap(edit, R.id.tv_save);
        assertEquals("直播带货进阶课程", course.get("name").getAsString());
        // The edit screen's result is handed back to the setting screen, which then shows the new
        // name.
        shadowOf(setting).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        settle();
        assertTrue(shown(setting), shown(setting).contains("直播带货进阶课程"));

        // A new cover picked from the phone's pictures.
        picture("cover.png");
        // A second setting screen takes the cover and finishes after saving it; the first stays
        // open for ending and deleting below.
        Activity cover = open(CourseSettingActivity.class, CourseSettingActivity.createIntent(RuntimeEnvironment.getApplication(), "5", id));
        pickCover(cover);
        assertEquals(cover.getString(R.string.course_setting_tip3), toast());
        assertTrue(course.get("cover").getAsString(), course.get("cover").getAsString().contains("course_cover"));
        assertTrue(cover.isFinishing());

        // The first confirmed operation ends the course, giving status 3 and relabelling the
        // button as delete; the second removes the row from courses and finishes the screen.
        tap(setting, R.id.tv_course_operate);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertEquals(3, course.get("status").getAsInt());
        assertTrue(shown(setting), shown(setting).contains(setting.getString(R.string.course_setting_delete)));
        tap(setting, R.id.tv_course_operate);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertEquals(null, server.store.find("courses", "courseId", id));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void aNewCoverKeepsTheOpenClassroom() {
        JsonObject course = course("私域引流课");
        String id = course.get("courseId").getAsString();
        login();
        // A founder chat for this course is open while the cover changes; it must stay unfinished
        // after the setting screen finishes.
        Activity chat = open(FounderChatActivity.class, BaseChatActivity.createIntent(RuntimeEnvironment.getApplication(),
                FounderChatActivity.class, "1", id, "5", 1));
        picture("cover2.png");
        Activity setting = open(CourseSettingActivity.class, CourseSettingActivity.createIntent(RuntimeEnvironment.getApplication(), "5", id));
        pickCover(setting);
        assertEquals(setting.getString(R.string.course_setting_tip3), toast());
        assertTrue(setting.isFinishing());
        assertFalse(chat.isFinishing());
    }

    @Test
    public void reportACourseAndAttendItAsAudience() {
        login();
        // createTeam runs as user 1 and returns the new team's id; user 2 then logs in and joins
        // it.
        String teamId = TasksTeamTest.createTeam("带货学院"); // the class's team: user 2 a member, user 3 joins later
        login("13800000002", "abc123");
        TasksTeamTest.joinTeam(teamId);
        JsonObject course = course("社群运营实战课");
        // The object is changed after it was added to the table, so the backend sees the new team
        // id.
        course.addProperty("teamId", teamId);
        String id = course.get("courseId").getAsString();
        Activity report = open(CourseReportActivity.class, CourseReportActivity.createIntent(RuntimeEnvironment.getApplication(), id, "1"));
        // The short reason is refused with course_report_count_tip; the longer one is stored in
        // course_reports under the course id.
        type(report, R.id.et_reason, "广告");
        tap(report, R.id.tv_commit);
        assertEquals(report.getString(R.string.course_report_count_tip), toast());
        type(report, R.id.et_reason, "课程内容与介绍不符");
        tap(report, R.id.tv_commit);
        assertEquals(report.getString(R.string.course_report_success_tip), toast());
        assertEquals("课程内容与介绍不符", server.store.find("course_reports", "courseId", id).get("reason").getAsString());

        Activity audience = open(AudienceChatActivity.class, BaseChatActivity.createIntent(RuntimeEnvironment.getApplication(),
                AudienceChatActivity.class, "2", id, teamId, 3));
        assertTrue(shown(audience), shown(audience).contains("社群运营实战课"));
        tap(audience, R.id.tv_send_msg);
        assertEquals(audience.getString(R.string.chat_input_hint), toast());
        type(audience, R.id.et_input, "老师好");
        tap(audience, R.id.tv_send_msg);
        assertTrue(shown(audience), shown(audience).contains("老师好"));

        // The founder, on another phone, opens the class and reads it, then teaches: text, a photo, a voice.
        login();
        Activity founder = open(FounderChatActivity.class, BaseChatActivity.createIntent(RuntimeEnvironment.getApplication(),
                FounderChatActivity.class, "1", id, teamId, 1));
        assertTrue(shown(founder), shown(founder).contains("老师好"));
        // groupChats reads the IM client's local conversations, so this checks that the message
        // arrived there and not only on the screen.
        assertTrue(groupChats(), groupChats().contains("老师好")); // it reached the founder through the IM
        type(founder, R.id.et_input, "今晚八点开讲");
        tap(founder, R.id.tv_send_msg);
        sendPicture(founder, "lesson.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(founder, R.id.iv_record_voice_menu);
        recordVoice(founder);

        // The member opens the class again and sees what was said; a member whose phone first signs in to chat now,
        // and who joins the team now, sees it too. Neither finds the class in the contacts' message list or its badge.
        for (String phone : new String[]{"13800000002", "13800000003"}) {
            login(phone, "abc123");
            // User 3 joins only now, after the messages were sent.
            if (phone.endsWith("3")) {
                TasksTeamTest.joinTeam(teamId);
            }
            contactsShowNoUnreadNor(audience.getString(R.string.message_team_str)); // no group ("团队") row
            // phone.substring(10) keeps the last digit: "13800000002" has 11 characters, so the
            // user id is "2".
            audience = open(AudienceChatActivity.class, BaseChatActivity.createIntent(RuntimeEnvironment.getApplication(),
                    AudienceChatActivity.class, phone.substring(10), id, teamId, 3));
            String said = shown(audience);
            assertTrue(said, said.contains("老师好") && said.contains("今晚八点开讲") && said.contains("[语音]")
                    && said.contains(audience.getString(R.string.chat_image_message)));
            assertTrue(groupChats(), groupChats().contains("今晚八点开讲"));
        }
    }

    /** The program starts again: the contacts tab's badge is off and its message list doesn't show the text. */
    public static void contactsShowNoUnreadNor(String text) {
        NewNoticePoller.getInstance().stopPolling();
        MainActivity main = open(MainActivity.class, new Intent());
        // Index 3, the fourth tab, is the contacts tab, whose red dot must be GONE.
        View contactTab = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3);
        assertEquals(View.GONE, contactTab.findViewById(R.id.tv_contact_red_dot).getVisibility());
        contactTab.performClick();
        settle();
        assertFalse(shown(main), shown(main).contains(text));
    }

    /** What the IM holds for the user logged in on the phone: its group chats' messages. */
    static String groupChats() {
        StringBuilder out = new StringBuilder();
        // Walks every conversation the client holds locally; only group conversations add text,
        // each message's body on its own line.
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            for (EMMessage message : conversation.isGroup() ? conversation.getAllMessages() : new ArrayList<EMMessage>()) {
                out.append(((EMTextMessageBody) message.getBody()).getMessage()).append('\n');
            }
        }
        return out.toString();
    }

    /** Taps the course's cover and hands back the picture that the picker screen chose. */
    static void pickCover(Activity setting) {
        tap(setting, R.id.v_cover);
        // Peeked, not popped, so next() can open the picker and receiveResult can match this
        // intent.
        Intent pick = shadowOf(setting).peekNextStartedActivityForResult().intent;
        Activity picker = next(setting);
        shadowOf(setting).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }
}
