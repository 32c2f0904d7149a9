/*
 * Robolectric tests that drive MainActivity against the in-memory Backend, which is started once
 * for the class. Each test builds a fresh activity, waits for the home fragment's monster view,
 * which appears only after the GetUser reply, and keeps the shared User to change or check.
 * Network callbacks and fragment transactions run only when the main looper is idled, so every
 * step that clicks or waits idles it.
 */
package com.dalroto.monsterinyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;
import com.dalroto.monsterinyou.ui.User;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private MainActivity activity;
    private User user;

    @BeforeClass
    public static void StartBackend() throws Exception {
        Backend.Start();
    }

    @Before
    public void StartApp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await(() -> activity.findViewById(R.id.MonsterMain) != null);
        user = UserService.GetUser();
    }

    private void Await(BooleanSupplier condition) throws Exception {
        // Up to 100 polls 50 ms apart, about five seconds, each idling the main looper so posted
        // replies and transactions can run; the final assert turns a timeout into a failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private String Text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void Tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView DefeatMonster() throws Exception {
        View monster = activity.findViewById(R.id.MonsterMain);
        TextView coinText = activity.findViewById(R.id.CoinText);
        // Takes the number after the first four characters of the HP label.
        int hp = Integer.parseInt(Text(R.id.HPText).substring(4));
        assertTrue(hp >= 15 && hp <= 31);
        // One click per hit point; after the decrement hp counts the clicks still to come, so the
        // one-second pause falls when three remain.
        while (hp-- > 0) {
            monster.performClick();
            Thread.sleep(hp == 3 ? 1000 : 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The monster view is a new object once the fragment is rebuilt, and the coin label kept
        // from before is returned.
        Await(() -> activity.findViewById(R.id.MonsterMain) != monster);
        return coinText;
    }

    @Test
    public void StartShowsTopBarAndHome() {
        // The HP label's grandparent being the container shows the home layout was added directly
        // into it.
        assertEquals(activity.findViewById(R.id.FragmentContainer), activity.findViewById(R.id.HPText).getParent().getParent());
        assertEquals("0 Diamonds", Text(R.id.DiamondsText));
        assertEquals("5 Scratches", Text(R.id.ScratchesText));
    }

    @Test
    public void DefeatedMonsterGivesTheScratchResult() throws Exception {
        TextView coinText = DefeatMonster();
        // The backend added three slot values of 1 to 100 each, so won lies between 3 and 300.
        int won = Backend.users.get(user.ID).getInt("Diamonds");
        assertTrue(won > 0);
        assertEquals("+ " + won + " Diamonds", coinText.getText().toString());
        assertEquals(won, user.Diamonds);
        assertEquals(4, Backend.users.get(user.ID).getInt("Scratches"));
        assertEquals(won + " Diamonds", Text(R.id.DiamondsText));
        assertEquals("4 Scratches", Text(R.id.ScratchesText));
    }

    @Test
    public void RefusedScratchAddsNothing() throws Exception {
        // A wrong key makes the backend answer 403, so no slots arrive and the coin label stays
        // empty.
        user.API_Key = "wrong";
        assertEquals("", DefeatMonster().getText().toString());
        assertEquals(0, user.Diamonds);
        assertEquals(0, Backend.users.get(user.ID).getInt("Diamonds"));
        assertEquals("5 Scratches", Text(R.id.ScratchesText));
    }

    @Test
    public void NoScratchesLeftSaysSo() {
        // Changed only locally; rebuilding home reads this count while the backend still holds 5.
        user.Scratches = 0;
        Tap(R.id.HomeButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.NoscratchesLinearLayout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.MonsterMain).getVisibility());
    }

    @Test
    public void WithdrawScreenCountsUpDiamondsAndDollars() {
        user.Diamonds = 123456;
        Tap(R.id.WithdrawButton);
        // Two seconds lets the count-up finish; 123456 / 1000 / 100 is 1.23456, shown as "1.23".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("123456", Text(R.id.DiamondsTextWithdraw));
        assertEquals("1.23", Text(R.id.DollarTextViewWithdraw));
    }

    private AlertDialog TapPaypalCard() {
        Tap(R.id.PaypalWithdrawCard);
        // Whichever dialog the card's tap opened last.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void Confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void PaypalCardAsksForMailThenPaysOut() throws Exception {
        // Both sides get 5000, so the prompt shows $0.05 and the recorded payout carries 5000.
        Backend.users.get(user.ID).put("Diamonds", 5000);
        user.Diamonds = 5000;
        Tap(R.id.WithdrawButton);
        // The card's first dialog is accepted as is, the second takes the mail with spaces that
        // must be trimmed, and the third is the withdraw prompt.
        Confirm(TapPaypalCard());
        AlertDialog mailDialog = TapPaypalCard();
        ((EditText) shadowOf(mailDialog).getView()).setText(" me@example.com ");
        Confirm(mailDialog);
        AlertDialog withdrawDialog = TapPaypalCard();
        assertEquals("Withdraw $0.05 to me@example.com?", shadowOf(withdrawDialog).getMessage().toString());
        Confirm(withdrawDialog);
        // The payout reply arrives over HTTP, so the test polls until it zeroes the diamonds.
        Await(() -> user.Diamonds == 0);
        assertTrue(Backend.payouts.contains("me@example.com 5000"));
        assertEquals("0 Diamonds", Text(R.id.DiamondsText));
    }
}
