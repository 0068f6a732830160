/*
 * Checks the operator chat tab of the main screen. openChat signs in, optionally raises and
 * refetches an alarm, then opens the chat tab. shown reads the adapter's private messages list by
 * reflection, newest first, and send types into the input and presses send. One test replaces the
 * RxJava io scheduler to fix the order of work, and resetRx restores the default schedulers after
 * every test.
 */
package com.belleto.ui.category;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belleto.R;
import com.belleto.ui.main.MainActivityTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.model.UserData;
import backend.Backend;
import chat.ChatMessage;
import host.AppHost;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import support.AppTest;

public class ChatFragmentTest extends AppTest {

    @After
    public void resetRx() {
        // RxJavaPlugins handlers are static, so a handler left in place would change scheduling in
        // every later test in the same JVM.
        RxJavaPlugins.reset();
    }

    /** The app on the chat tab: a paid account with a running alarm, or an unpaid one without. */
    static Activity openChat(boolean alarm) {
        signInToMain(MainActivityTest.PHONE, alarm);
        if (alarm) {
            // The account is refetched after activation so that its alarm id is known before the
            // chat opens.
            await(controller().activateAlarm());
            await(controller().fetchAccountDetails());
        }
        Activity a = MainActivityTest.launch();
        a.findViewById(R.id.tab_button).performClick();
        // The tab switch finishes on the looper, and settle returns whichever activity is then on
        // top.
        return AppHost.settle();
    }

    static List<ChatMessage> shown(Activity a) {
        // The adapter's field is private, hence the reflection.
        return ReflectionHelpers.getField(((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter(), "messages");
    }

    static void send(Activity a, String text) {
        ((EditText) a.findViewById(R.id.editTextMessage)).setText(text);
        a.findViewById(R.id.sendButton).performClick();
    }

    @Test
    public void alarmChatLoadsSendsAndMarksRead() {
        // one io thread: the chat's local reload runs before its send, so the pending state shows first
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.single());
        signInToMain(MainActivityTest.PHONE, true);
        await(controller().activateAlarm());
        await(controller().fetchAccountDetails());
        UserData user = controller().getAccount();
        // An operator message is put on the server before the chat opens, so it arrives with the
        // first load.
        Backend.operatorMessage(user.getAlarmId(), "On our way");
        Activity a = MainActivityTest.launch();
        a.findViewById(R.id.tab_button).performClick();
        a = AppHost.settle();
        assertEquals("On our way", shown(a).get(0).text);
        assertFalse(shown(a).get(0).mine);
        // Opening the chat marks messages read, so the server's unread count is zero.
        assertEquals(0, await(controller().fetchChatUnreadCount(user.getMainDeviceId(), user.getAlarmId())).count);

        List<String> states = new ArrayList<>();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // The observer records the new message's state at every adapter refresh, giving the
        // sequence of states it passes through.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                for (ChatMessage m : shown(AppHost.top())) {
                    if ("Need help".equals(m.text)) states.add(m.pending ? "pending" : m.failed ? "failed" : "sent");
                }
            }
        });
        send(a, "Need help");
        AppHost.settle();
        assertEquals("", ((EditText) a.findViewById(R.id.editTextMessage)).getText().toString());
        // The first recorded state is pending, shown before the send completes, and the last is
        // sent.
        assertEquals("pending", states.get(0));
        assertEquals("sent", states.get(states.size() - 1));
        assertEquals("Need help", shown(a).get(0).text); // newest at position 0, next to the input
        assertEquals("On our way", shown(a).get(1).text);
        // With messages present the empty placeholder is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.empty_content_container).getVisibility());
    }

    @Test
    public void withoutAlarmTheScreenSaysSo() {
        Activity a = openChat(false);
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_alarm_hint_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.chat_layout).getVisibility());
    }

    @Test
    public void emptyMessageIsNotQueued() {
        Activity a = openChat(true);
        // An alarm chat with no messages shows the empty placeholder.
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_content_container).getVisibility());
        send(a, "");
        AppHost.settle();
        // An empty input puts nothing into the controller's message list.
        assertTrue(controller().getMessages().isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_content_container).getVisibility());
    }

    @Test
    public void refusedSendShowsFailed() {
        Activity a = openChat(true);
        // Closing the alarm on the server makes the next send be refused.
        Backend.closeAlarm(controller().getAccount().getAlarmId());
        send(a, "Still here");
        AppHost.settle();
        ChatMessage m = shown(a).get(0);
        assertEquals("Still here", m.text);
        assertTrue(m.failed);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // The status view of the first row shows the failure mark.
        TextView status = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mMessageStatus);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("⛔", status.getText().toString());
    }
}
