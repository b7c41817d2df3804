package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import androidx.viewpager.widget.ViewPager;
import adapter.ThemePagerAdapter;
import app.config.StoragePaths;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;
import db.ImageLoader;
import base.BaseActivity;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Screen for building a custom keyboard theme. The static fields (instance, cropBitmap,
 * colorCombination, backgroundImage, themeAdapter) are shared by every object of this class, so
 * they hold whatever was set last.
 */
public class CreateThemeActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnTouchListener {

    /**
     * showDefaultTheme uses this as the Context for the image loader and for the resource
     * fallbacks, so it must be assigned before that method runs.
     */
    public static CreateThemeActivity instance;

    /**
     * Set by showDefaultTheme to a full-size decode of the Default theme's background image.
     */
    public static Bitmap cropBitmap;
    static ImageView colorCombination, backgroundImage;
    ImageView backgroundImage3;

    /**
     * Key images read from the theme's Key folder. Several names don't match what they hold.
     * defaultBitmapEnter and defaultBitmapDot hold the dot key's unpressed and pressed images, and
     * defaultBitmapAlt and defaultBitmapShift hold the delete key's. numKeyBitmap and
     * defaultBitmapNum hold the side key's, and keyboardBitmap and defaultBitmapSpace hold the
     * space key's.
     */
    public Bitmap backgroundBitmap,keyPressed,defaultBitmapAlt,defaultBitmapShift,
            numKeyBitmap,defaultBitmapNum,defaultBitmapEnter,defaultBitmapDot,keyboardBitmap,defaultBitmapSpace;

    Drawable backgroundDrawable;
    Drawable topBackground;
    String backgroundPath;

    int selectedIndex;

    private static ThemePagerAdapter themeAdapter;

    String fontName;

    /**
     * Toolbar icons from the Key folder. previewBitmap is ic_sticker, previewBitmap1 is ic_art,
     * previewBitmap2 is ic_voice, previewBitmap3 is ic_fancy, backgroundBitmap2 is ic_glf and
     * tempBitmap is ic_zoom.
     */
    private Bitmap  menuIcon, emojiIcon,previewBitmap, previewBitmap1, backgroundBitmap2,
            previewBitmap2, previewBitmap3, tempBitmap, keyboardIcon;

    @SuppressLint("WrongConstant")
    public void showDefaultTheme() {

        Log.w("msg", "showDefaultTheme " + StoragePaths.getDiyDefaultThemeFilePath());
        File diyDir = new File(StoragePaths.getDiyDefaultThemeFilePath());
        Log.w("msg", "showDefaultTheme " + diyDir.exists());
        if(diyDir.exists()){
            File[] diyFiles = diyDir.listFiles();
            // listFiles returns null when the path isn't a readable directory. That case and an
            // empty folder both end the method with nothing loaded.
            if ((diyFiles != null) && (diyFiles.length != 0)) {
                for (int i = 0; i < diyFiles.length; i++) {
                    File[] files1 = diyFiles[i].listFiles();
                    File colorDir1 = diyFiles[i];

                    // Only the subfolder named exactly Default is read, and its sibling theme
                    // folders are skipped.
                    if(colorDir1.getName().equals("Default")){
                        for (int j = 0; j <files1.length ; j++) {
                            File file1 = files1[j];
                            // This uses contains rather than equals, so any name that embeds
                            // Keyboard_image.jpg matches. If several files match, the last one
                            // visited wins.
                            if (file1.getName().contains("Keyboard_image.jpg")) {

                                try {
                                    File file = new File(file1.getAbsolutePath());
                                    if (file.exists()) {
                                        Log.w("msg", "Default bg path " + file1.getAbsolutePath());

                                        // The loader fits the image to the view, while cropBitmap
                                        // below keeps the file's full pixel size.
                                        ImageLoader.with(instance).load(Uri.fromFile(file)).fit().into(backgroundImage);
                                        cropBitmap = BitmapFactory.decodeFile( file1.getAbsolutePath());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // This is an exact match. Key is a folder, and the files inside it are
                            // resolved by name below.
                            if (file1.getName().equals("Key")) {
                                // Each key image prefers the nine-patch file and falls back to the plain PNG
                                StringBuilder path1 = new StringBuilder();
                                path1.append(file1.getAbsolutePath());

                                if (new File(path1.toString() + "/popup_bg.9.png").exists()) {
                                    path1.append("/popup_bg.9.png");
                                } else {
                                    path1.append("/popup_bg.png");
                                }

                                // This is only stored in a field. Unlike topBackground, it is not
                                // applied to a view here.
                                backgroundDrawable = Drawable.createFromPath(path1.toString());
                                StringBuilder path = new StringBuilder();
                                path.append(file1.getAbsolutePath());
                                if (new File(path.toString() + "/top_bg.9.png").exists()) {
                                    path.append("/top_bg.9.png");
                                } else {
                                    path.append("/top_bg.png");
                                }

                                topBackground = Drawable.createFromPath(path.toString());
                                // The top strip is applied before any key bitmap is decoded, so it
                                // stays shown even if a later step returns on OutOfMemoryError.
                                backgroundImage3.setBackground(topBackground);

                                StringBuilder path2 = new StringBuilder();
                                path2.append(file1.getAbsolutePath());
                                if (new File(path2.toString() + "/key_unpresed.9.png").exists()) {
                                    path2.append("/key_unpresed.9.png");
                                } else {
                                    path2.append("/key_unpresed.png");
                                }
                                // If the file can't be opened, the stream stays null and
                                // decodeStream returns null. The field is then cleared rather than
                                // keeping an earlier bitmap. The same holds for every key image
                                // below.
                                FileInputStream in = null;
                                try {
                                    in = new FileInputStream(path2.toString());
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                backgroundBitmap = BitmapFactory.decodeStream(in);

                                StringBuilder path3 = new StringBuilder();
                                path3.append(file1.getAbsolutePath());
                                if (new File(path3.toString() + "/key_presed.9.png").exists()) {
                                    path3.append("/key_presed.9.png");
                                } else {
                                    path3.append("/key_presed.png");
                                }
                                FileInputStream in1 = null;
                                try {
                                    in1 = new FileInputStream(path3.toString());
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                keyPressed = BitmapFactory.decodeStream(in1);


                                StringBuilder background = new StringBuilder();
                                background.append(file1.getAbsolutePath());

                                if (new File(background.toString() + "/dotkey_unpresed.9.png").exists()) {
                                    background.append("/dotkey_unpresed.9.png");
                                } else {
                                    background.append("/dotkey_unpresed.png");
                                }

                                FileInputStream enterUnPress = null;
                                try {
                                    enterUnPress = new FileInputStream(background.toString());
                                } catch (FileNotFoundException e) {
                                }
                                // The dot key's unpressed image is stored under the Enter name.
                                defaultBitmapEnter = BitmapFactory.decodeStream(enterUnPress);


                                StringBuilder enterPress = new StringBuilder();
                                enterPress.append(file1.getAbsolutePath());

                                if(new File(enterPress.toString()+ "/dotkey_presed.9.png").exists()){
                                    enterPress.append("/dotkey_presed.9.png");
                                }else{
                                    enterPress.append("/dotkey_presed.png");
                                }

                                FileInputStream enterPres =null;
                                try {
                                    enterPres = new FileInputStream(enterPress.toString());
                                }catch (FileNotFoundException e){
                                }
                                defaultBitmapDot = BitmapFactory.decodeStream(enterPres);


                                StringBuilder dotUn = new StringBuilder();
                                dotUn.append(file1.getAbsolutePath());

                                if(new File(dotUn.toString()+ "/delkey_unpresed.9.png").exists()){
                                    dotUn.append("/delkey_unpresed.9.png");
                                }else{
                                    dotUn.append("/delkey_unpresed.png");
                                }

                                FileInputStream dotUnPress =null;
                                try {
                                    dotUnPress = new FileInputStream(dotUn.toString());

                                }catch (FileNotFoundException e){

                                }
                                // The delete key's unpressed image is stored under the Alt name.
                                defaultBitmapAlt = BitmapFactory.decodeStream(dotUnPress);


                                StringBuilder dotPress = new StringBuilder();
                                dotPress.append(file1.getAbsolutePath());

                                if(new File(dotPress.toString()+"/delkey_presed.9.png").exists()){
                                    dotPress.append("/delkey_presed.9.png");
                                }else{
                                    dotPress.append("/delkey_presed.png");
                                }

                                FileInputStream unpres =null;
                                try {
                                    unpres = new FileInputStream(dotPress.toString());
                                }catch (FileNotFoundException e){}
                                defaultBitmapShift = BitmapFactory.decodeStream(unpres);

                                StringBuilder sidekeyUnpress = new StringBuilder();
                                sidekeyUnpress.append(file1.getAbsolutePath());

                                if(new File(sidekeyUnpress.toString()+"/sidekey_unpresed.9.png").exists()){
                                    sidekeyUnpress.append("/sidekey_unpresed.9.png");
                                }else{
                                    sidekeyUnpress.append("/sidekey_unpresed.png");
                                }

                                FileInputStream sidekeyUnpres =null;
                                try {
                                    sidekeyUnpres = new FileInputStream(sidekeyUnpress.toString());
                                }catch (FileNotFoundException e){

                                }

                                // The side key's unpressed image is stored under the num-key name.
                                numKeyBitmap = BitmapFactory.decodeStream(sidekeyUnpres);


                                StringBuilder sidekeyPress = new StringBuilder();
                                sidekeyPress.append(file1.getAbsolutePath());

                                if(new File(sidekeyPress.toString() +"/sidekey_presed.9.png").exists()){
                                    sidekeyPress.append("/sidekey_presed.9.png");
                                }else{
                                    sidekeyPress.append("/sidekey_presed.png");

                                }

                                FileInputStream sidekeyPres =null;
                                try {
                                    sidekeyPres = new FileInputStream(sidekeyPress.toString());

                                }catch (FileNotFoundException e){

                                }
                                defaultBitmapNum = BitmapFactory.decodeStream(sidekeyPres);

                                StringBuilder spacekyUnpress = new StringBuilder();
                                spacekyUnpress.append(file1.getAbsolutePath());

                                if(new File(spacekyUnpress.toString()+"/spacekey_unpresed.9.png").exists()){
                                    spacekyUnpress.append("/spacekey_unpresed.9.png");
                                }else{
                                    spacekyUnpress.append("/spacekey_unpresed.png");

                                }

                                FileInputStream spacekyUnpres =null;
                                try {
                                    spacekyUnpres = new FileInputStream(spacekyUnpress.toString());

                                }catch (FileNotFoundException e){

                                }
                                // The space key's unpressed image is stored under the keyboard
                                // name.
                                keyboardBitmap = BitmapFactory.decodeStream(spacekyUnpres);

                                StringBuilder spacekyPress = new StringBuilder();
                                spacekyPress.append(file1.getAbsolutePath());

                                if(new File(spacekyPress.toString()+"/spacekey_presed.9.png").exists()){
                                    spacekyPress.append("/spacekey_presed.9.png");
                                }else{
                                    spacekyPress.append("/spacekey_presed.png");

                                }

                                FileInputStream spacekyPres =null;
                                try {
                                    spacekyPres = new FileInputStream(spacekyPress.toString());

                                }catch (FileNotFoundException e){

                                }
                                defaultBitmapSpace = BitmapFactory.decodeStream(spacekyPres);

                                // A missing icon file never reaches the outer catch. The
                                // FileNotFoundException is caught inside, the stream stays null
                                // and the icon decodes to null. The fallback to the first entry of
                                // the matching KeypadKIME array runs only when something else in
                                // the try throws. The same holds for each icon block below.
                                try {
                                    StringBuilder str5 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_menu.png");
                                    FileInputStream in66 = null;
                                    try {
                                        in66 = new FileInputStream(str5.toString());
                                    } catch (FileNotFoundException e) {
                                    }
                                    menuIcon = BitmapFactory.decodeStream(in66);
                                } catch (Exception e) {
                                    // This fallback reads resources through the static instance,
                                    // so it needs that field set.
                                    menuIcon = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.menuIcons[0]);
                                }
                                try {
                                    StringBuilder str6 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_emoji.png");
                                    FileInputStream in55 = null;
                                    try {
                                        in55 = new FileInputStream(str6.toString());
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    emojiIcon = BitmapFactory.decodeStream(in55);
                                } catch (Exception e) {
                                    emojiIcon = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.emojiIcons[0]);
                                }
                                try {
                                    StringBuilder str7 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_sticker.png");
                                    FileInputStream in66;
                                    try {
                                        in66 = new FileInputStream(str7.toString());
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        in66 = null;
                                    }
                                    previewBitmap = BitmapFactory.decodeStream(in66);
                                } catch (Exception e) {
                                    previewBitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.stickerIcons[0]);
                                }
                                try {
                                    StringBuilder str8 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_glf.png");
                                    FileInputStream in7;
                                    try {
                                        in7 = new FileInputStream(str8.toString());
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        in7 = null;
                                    }
                                    backgroundBitmap2 = BitmapFactory.decodeStream(in7);
                                } catch (Exception e) {
                                    backgroundBitmap2 = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.glfIcons[0]);
                                }
                                try {
                                    StringBuilder str10 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_art.png");
                                    FileInputStream in9;
                                    try {
                                        in9 = new FileInputStream(str10.toString());
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        in9 = null;
                                    }
                                    previewBitmap1 = BitmapFactory.decodeStream(in9);
                                } catch (Exception e) {
                                    previewBitmap1 = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.artIcons[0]);

                                }
                                try {
                                    StringBuilder str11 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_voice.png");
                                    FileInputStream in10;
                                    try {
                                        in10 = new FileInputStream(str11.toString());
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        in10 = null;
                                    }
                                    previewBitmap2 = BitmapFactory.decodeStream(in10);
                                } catch (Exception e) {
                                    previewBitmap2 = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.voiceIcons[0]);
                                }
                                try {
                                    StringBuilder str12 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_fancy.png");
                                    FileInputStream in11;
                                    try {
                                        in11 = new FileInputStream(str12.toString());
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        in11 = null;
                                    }
                                    previewBitmap3 = BitmapFactory.decodeStream(in11);
                                } catch (Exception e) {
                                    previewBitmap3 = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.fancyIcons[0]);
                                }
                                try {
                                    StringBuilder str13 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_zoom.png");
                                    FileInputStream in12;
                                    try {
                                        in12 = new FileInputStream(str13.toString());
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        in12 = null;
                                    }
                                    tempBitmap = BitmapFactory.decodeStream(in12);
                                } catch (Exception e) {
                                    tempBitmap = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.zoomIcons[0]);
                                }
                                try {
                                    StringBuilder str14 = new StringBuilder().append(file1.getAbsolutePath()).append("/ic_keyboard.png");
                                    FileInputStream in13 = null;
                                    try {
                                        in13 = new FileInputStream(str14.toString());
                                    } catch (FileNotFoundException e) {
                                    }
                                    keyboardIcon = BitmapFactory.decodeStream(in13);
                                } catch (Exception e) {
                                    keyboardIcon = BitmapFactory.decodeResource(instance.getResources(), KeypadKIME.keyboardIcons[0]);
                                }

                                try {
                                    // The arguments are positional. Reordering them changes which
                                    // image lands on which key or icon.
                                    setThemeBitmaps(backgroundBitmap, menuIcon, previewBitmap, previewBitmap2, previewBitmap3, tempBitmap,
                                            backgroundBitmap2, emojiIcon, previewBitmap1, keyboardIcon, defaultBitmapEnter, defaultBitmapAlt,
                                            defaultBitmapAlt, keyboardBitmap)  ;
                                } catch (Exception e) {
                                } catch (OutOfMemoryError e) {
                                    // Running out of memory abandons the whole scan, and bitmaps
                                    // already decoded stay in their fields. Any other exception is
                                    // swallowed and the loop carries on.
                                    return;
                                }
                            }
                        }
                    }

                }
            }
        }
    }


}
