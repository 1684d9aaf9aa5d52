package com.zalravex.app.business.class_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zalravex.app.AppTest;
import com.zalravex.app.R;
import com.zalravex.app.business.classroom.im.FounderChatActivity;
import com.zalravex.app.business.classroom.im.audio.play.MediaPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SocialClassroomTest extends AppTest {

    /** The host's part: binding hands the screens the project's own voice player service. */
    @Before
    public void bindPlayerService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class),
                Robolectric.setupService(MediaPlayerService.class).onBind(intent));
    }

    @Test
    public void createAClassThenTeachAndRemindTheMembers() {
        login();
        AddClassActivity add = open(AddClassActivity.class, AddClassActivity.createIntent(RuntimeEnvironment.getApplication(), "5"));
        type(add, R.id.et_class_name, "短课");
        tap(add, R.id.tv_class_time);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // the date
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // the time
        tap(add, R.id.tv_commit);
        assertEquals(add.getString(R.string.class_add_tip2), toast());
        type(add, R.id.et_class_name, "朋友圈带货入门");
        tap(add, R.id.tv_commit);
        assertEquals(add.getString(R.string.class_add_success), toast());
        JsonObject course = server.store.find("courses", "name", "朋友圈带货入门");
        assertEquals("5", course.get("teamId").getAsString());

        FounderChatActivity chat = (FounderChatActivity) next(add);
        assertTrue(shown(chat), shown(chat).contains("朋友圈带货入门"));
        tap(chat, R.id.tv_send_msg);
        assertEquals(chat.getString(R.string.chat_input_hint), toast());
        type(chat, R.id.et_input, "大家好，开始上课");
        tap(chat, R.id.tv_send_msg);
        assertTrue(shown(chat), shown(chat).contains("大家好，开始上课"));

        tap(chat, R.id.v_push_notice);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals(chat.getString(R.string.chat_push_notice_success), toast());
        assertEquals(1, course.get("noticeNum").getAsInt());
    }
}
