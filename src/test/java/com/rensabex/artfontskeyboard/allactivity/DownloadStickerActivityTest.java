/*
 * Exercises the sticker download screen for three cases. A free pack is downloaded, unpacked and
 * then deleted through the same button. A paid pack is refused while coins are short and charged
 * only after its unzip. A download that fails costs nothing. Packs are opened from the sticker
 * tab's grid through PackScreens, except in the failure test, which places its own item in the
 * static visibleStickers list and starts the screen at position 0. The button text moves from
 * Download to Done to Delete and back to Download, and the tests follow that cycle.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.rensabex.artfontskeyboard.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.StoragePaths;
import app.reward.RewardManager;
import app.theme.OnlineStickerFragment;
import model.StickerItem;

@RunWith(RobolectricTestRunner.class)
public class DownloadStickerActivityTest {
    /**
     * Compared exactly with the latest toast text, so any change to the app's message breaks the
     * failure test.
     */
    static final String FAILED = "Download Fail,Retry Sometime Later";
    Application app;

    @Before
    public void setUp() {
        app = PackScreens.prepare();
    }

    int coins() {
        // A new RewardManager on each call reads the balance as currently stored.
        return new RewardManager(app).getMyCoin();
    }

    @Test
    public void freePackIsListedDownloadedUnzippedIntoEmojiPackAndDeleted() {
        PackScreens.setCoins(100);
        Intent intent = PackScreens.openPack(R.id.tabbar_sticker_iv, R.id.emoji_grid, 0);
        assertEquals(2, OnlineStickerFragment.visibleStickers.size());
        DownloadStickerActivity screen = PackScreens.start(DownloadStickerActivity.class, intent);
        TextView button = screen.findViewById(R.id.button_download);
        assertEquals("Download", button.getText().toString());
        button.performClick();
        PackScreens.settleUntilButton(button, "Done");
        File packs = new File(StoragePaths.getStickerFilePath());
        assertTrue(new File(packs, "Cats/cats_3.png").length() > 0);
        assertFalse(new File(packs, "Cats.zip").exists());
        assertEquals("Done", button.getText().toString());
        // The 100 coins set at the start are untouched, so the free pack cost nothing.
        assertEquals(100, coins());

        // A click on Done only switches the label to Delete. The second click is the one that
        // removes the folder.
        button.performClick();
        assertEquals("Delete", button.getText().toString());
        button.performClick();
        assertFalse(new File(packs, "Cats").exists());
        assertEquals("Download", button.getText().toString());
    }

    @Test
    public void paidPackIsRefusedWhileCoinsAreShortAndChargedOnlyAfterTheUnzip() {
        // 19 is one coin short of the price, which the later step from 20 down to 0 shows to be
        // 20.
        PackScreens.setCoins(19);
        Intent intent = PackScreens.openPack(R.id.tabbar_sticker_iv, R.id.emoji_grid, 1);
        DownloadStickerActivity screen = PackScreens.start(DownloadStickerActivity.class, intent);
        TextView button = screen.findViewById(R.id.button_download);
        File pack = new File(StoragePaths.getStickerFilePath(), "Hearts");

        // the coin dialog left with Back leaves the button working
        button.performClick();
        // Cancelling stands for leaving with Back. The wait below checks that the button becomes
        // clickable again afterwards.
        ShadowDialog.getLatestDialog().cancel();
        PackScreens.settleUntil(button::isClickable);
        assertTrue(button.isClickable());

        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.payBtn).performClick();
        // With too few coins, paying opens a dialog that has a get-more button and starts no
        // download.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.getMoreBtn));
        assertFalse(pack.exists());
        assertEquals(19, coins());

        PackScreens.setCoins(20);
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.payBtn).performClick();
        // Even with enough coins, nothing is deducted until the unzip completes.
        assertEquals(20, coins());
        PackScreens.settleUntilButton(button, "Done");
        assertTrue(new File(pack, "hearts_1.png").isFile());
        assertEquals(0, coins());
    }

    @Test
    public void failedDownloadCostsNothing() {
        PackScreens.setCoins(50);
        String base = app.getString(R.string.base_url);
        // Clearing first makes the added item position 0, the position given in the intent below.
        OnlineStickerFragment.visibleStickers.clear();
        // The archive URL points at Gone.zip, which is made to fail the download while the preview
        // URLs remain those of the Cats pack.
        OnlineStickerFragment.visibleStickers.add(new StickerItem("Gone", base + "Sticker/Cats.png",
                base + "Sticker/Cats_big.png", base + "Sticker/Gone.zip", "3", "20"));
        DownloadStickerActivity screen = PackScreens.start(DownloadStickerActivity.class,
                new Intent(app, DownloadStickerActivity.class).putExtra("position", 0));
        TextView button = screen.findViewById(R.id.button_download);
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.payBtn).performClick();
        // Waits for the failure toast, since the download runs asynchronously.
        PackScreens.settleUntil(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertEquals("Download", button.getText().toString());
        assertFalse(new File(StoragePaths.getStickerFilePath(), "Gone").exists());
        // A failed download after paying leaves the balance at 50 and no pack folder behind.
        assertEquals(50, coins());
    }
}
