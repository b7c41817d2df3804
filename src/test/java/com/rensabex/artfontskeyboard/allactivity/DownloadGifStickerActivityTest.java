/*
 * Exercises the GIF-sticker download screen the same way as the other pack screens, through
 * PackScreens. Item 0 of the GIF grid is a free pack and item 1 a paid one. Download runs until
 * the button reads Done. The checks cover the unpacked GIF files, the removal of the zip, and
 * coins being deducted only after the unzip has finished.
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

import app.theme.GifFragment;
import app.config.StoragePaths;
import app.reward.RewardManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadGifStickerActivityTest {
    Application app;

    @Before
    public void setUp() {
        // A fresh application for each test keeps coins and downloaded folders separate.
        app = PackScreens.prepare();
    }

    @Test
    public void freePackIsListedDownloadedAndUnzippedIntoGifPack() {
        DownloadGifStickerActivity screen = PackScreens.start(DownloadGifStickerActivity.class,
                PackScreens.openPack(R.id.tabbar_gifsticker_iv, R.id.gif_grid, 0));
        // After the grid is opened, the static list holds both listed packs.
        assertEquals(2, GifFragment.shownGifs.size());
        TextView button = screen.findViewById(R.id.button_download);
        button.performClick();
        PackScreens.settleUntilButton(button, "Done");
        File packs = new File(StoragePaths.getGifStickerFilePath());
        // A length above zero shows the entry was written out with content, not just created.
        assertTrue(new File(packs, "Party/party_2.gif").length() > 0);
        assertFalse(new File(packs, "Party.zip").exists());
        assertEquals("Done", button.getText().toString());
    }

    @Test
    public void paidPackIsChargedOnlyAfterTheUnzip() {
        PackScreens.setCoins(30);
        DownloadGifStickerActivity screen = PackScreens.start(DownloadGifStickerActivity.class,
                PackScreens.openPack(R.id.tabbar_gifsticker_iv, R.id.gif_grid, 1));
        TextView button = screen.findViewById(R.id.button_download);
        button.performClick();
        // Confirming in the coin dialog starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.payBtn).performClick();
        // The balance of 30 is unchanged right after paying.
        assertEquals(30, new RewardManager(app).getMyCoin());
        PackScreens.settleUntilButton(button, "Done");
        assertTrue(new File(StoragePaths.getGifStickerFilePath(), "Hello/hello_1.gif").isFile());
        // All 30 coins are taken only after the GIF file has been unpacked.
        assertEquals(0, new RewardManager(app).getMyCoin());
    }
}
