package com.zalravex.app.business.task_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.fun.FunResultActivity;
import com.zalravex.app.business.task_publish.TasksPublishTest;

import org.junit.Test;

/** The task hall and a task's detail (jobs 1-2). */
public class TasksHallTest extends AppTest {

    @Test
    public void hallListsTasksAndOpensOnesDetail() {
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.iv_ad_2);
        Activity hall = next(main);
        String text = shown(hall);
        assertTrue(text, text.contains("体验新品并写下评价") && text.contains("剩余20份") && text.contains("全部"));
        assertTrue(text, text.contains(hall.getString(R.string.red_war_tip2)));

        tap(((RecyclerView) hall.findViewById(R.id.rv_hall_task)).getChildAt(0));
        Activity detail = next(hall);
        text = shown(detail);
        assertTrue(text, text.contains("购买新品并确认收货") && text.contains("阿强优选"));
    }

    @Test
    public void aFunImageIsMadeFromATemplate() {
        login();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.tv_fun);
        Activity fun = next(main);
        assertTrue(shown(fun), shown(fun).contains("新年贺卡"));
        View item = TasksPublishTest.find(fun.getWindow().getDecorView(), "新年贺卡");
        while (item.getId() != R.id.v_fun_contain) {
            item = (View) item.getParent();
        }
        tap(item);
        Activity edit = next(fun);
        tap(edit, R.id.tv_ok);
        assertEquals("请输入祝福语", toast());
        first(edit.findViewById(R.id.v_item_contain), EditText.class).setText("新年快乐，万事如意");
        tap(edit, R.id.tv_ok);
        assertEquals(1, server.store.table("zb_images").size());
        Activity result = next(edit);
        assertTrue(result instanceof FunResultActivity);
    }

    @Test
    public void aNewcomerClaimsTheRewardOfAStarterTaskDone() {
        login();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.tv_newer_profit);
        Activity zone = next(main);
        assertTrue(shown(zone), shown(zone).contains("完善个人资料") && shown(zone).contains(zone.getString(R.string.new_task_tip7)));
        tap(TasksPublishTest.find(zone.getWindow().getDecorView(), zone.getString(R.string.new_task_tip7)));
        assertEquals("1281.50", server.store.user("1").get("userMoney").getAsString());
        assertTrue(shown(zone), shown(zone).contains(zone.getString(R.string.new_task_tip8)));
    }

    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
