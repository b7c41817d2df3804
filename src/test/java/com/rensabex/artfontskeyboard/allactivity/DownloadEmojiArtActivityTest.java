/*
 * Exercises the emoji-art download screen through PackScreens helpers, opening grid item 0, a free
 * pack, or item 1, a paid one, from the emoji-art tab. Each test taps download and waits until the
 * button reads Done. The free case checks that the zip is unpacked into the emoji-art folder and
 * that the archive is removed. The paid case checks that paying leaves the balance untouched until
 * the files exist.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.rensabex.artfontskeyboard.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.theme.OnlineEmojiArtFragment;
import app.config.StoragePaths;
import app.reward.RewardManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadEmojiArtActivityTest {
    Application app;

    @Before
    public void setUp() {
        // A fresh application for each test, so the coin balance and pack folders set by one test
        // do not leak into the other.
        app = PackScreens.prepare();
    }

    @Test
    public void freePackIsListedDownloadedAndUnzippedIntoEmojiArtPack() {
        DownloadEmojiArtActivity screen = PackScreens.start(DownloadEmojiArtActivity.class,
                PackScreens.openPack(R.id.tabbar_emojiart_iv, R.id.emojiart_grid, 0));
        // The tab's static list holds both packs once the grid has been opened.
        assertEquals(2, OnlineEmojiArtFragment.visibleEmojiArts.size());
        TextView button = screen.findViewById(R.id.button_download);
        button.performClick();
        PackScreens.settleUntilButton(button, "Done");
        File packs = new File(StoragePaths.getEmojiArtFilePath());
        assertTrue(new File(packs, "Smiles/smiles_2.png").length() > 0);
        assertFalse(new File(packs, "Smiles.zip").exists());
        assertEquals("Done", button.getText().toString());
    }

    @Test
    public void paidPackIsChargedOnlyAfterTheUnzip() {
        PackScreens.setCoins(25);
        DownloadEmojiArtActivity screen = PackScreens.start(DownloadEmojiArtActivity.class,
                PackScreens.openPack(R.id.tabbar_emojiart_iv, R.id.emojiart_grid, 1));
        TextView button = screen.findViewById(R.id.button_download);
        button.performClick();
        // payBtn in the coin dialog starts the paid download.
        ShadowDialog.getLatestDialog().findViewById(R.id.payBtn).performClick();
        // Right after paying, nothing has been charged, because the charge waits for the unzip.
        assertEquals(25, new RewardManager(app).getMyCoin());
        PackScreens.settleUntilButton(button, "Done");
        assertTrue(new File(StoragePaths.getEmojiArtFilePath(), "Flowers/flowers_1.png").isFile());
        // The full balance of 25 is gone once the pack file exists.
        assertEquals(0, new RewardManager(app).getMyCoin());
    }
}
