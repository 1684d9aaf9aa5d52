package com.zalravex.app.business.task_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;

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
}
