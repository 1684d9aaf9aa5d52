/*
 * Forwards screen lifecycle events and a few user actions to Umeng's MobclickAgent, always with
 * the application context from SocietyApplication so that callers need no context of their own.
 * onResume and onPause belong in each screen's matching lifecycle callbacks, and onPageResume and
 * onPagePause pair up the same way.
 */
package com.zalravex.app.common.util;

import com.umeng.analytics.MobclickAgent;
import com.zalravex.app.SocietyApplication;

/**
 * Usage statistics of the screens and a few actions (Umeng events).
 */
public class ActivityUtil {
    public static void onResume() {
        MobclickAgent.onResume(SocietyApplication.getAppContext());
    }

    public static void onPause() {
        MobclickAgent.onPause(SocietyApplication.getAppContext());
    }

    public static void onPageResume() {
        // Every screen reports under the one page name "page", so page statistics are not split
        // per screen, and onPageEnd must close it with the same name.
        MobclickAgent.onPageStart("page");
    }

    public static void onPagePause() {
        MobclickAgent.onPageEnd("page");
    }

    public static void onLoginPageCreate() {
        MobclickAgent.onEvent(SocietyApplication.getAppContext(), "login_page");
    }

    public static void onLoginClick() {
        MobclickAgent.onEvent(SocietyApplication.getAppContext(), "login_click");
    }

    public static void onExitTeam() {
        MobclickAgent.onEvent(SocietyApplication.getAppContext(), "exit_team");
    }

    public static void onMessageSent(String courseId) {
        // The course id is passed as the event's label, so these events are counted per course.
        MobclickAgent.onEvent(SocietyApplication.getAppContext(), "course_message", courseId);
    }

    public static void onShareCourse(String courseId) {
        MobclickAgent.onEvent(SocietyApplication.getAppContext(), "course_share", courseId);
    }
}
