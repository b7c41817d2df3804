package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.common.KeyboardSettings;

import app.config.StoragePaths;

import base.BaseActivity;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.NonTouchableViewPager;
import com.rensabex.artfontskeyboard.allview.TouchableFloatingActionButton;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import dmax.dialog.SpotsDialog;

/**
 * Theme editing screen that binds the keyboard preview views and acts as page change and touch
 * listener.
 */
public class CreateThemeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    public static CreateThemeActivity instance;
    /**
     * Static view fields outlive the activity and are overwritten each time bindViews runs, so
     * they always point at the views of the most recently bound instance.
     */
    public static LinearLayout keyboardLayout;
    String currentTheme;
    private SpotsDialog progressDialog;
    private View popupView;
    RelativeLayout bottomLayout;
    RelativeLayout bottomView;
    RelativeLayout fabLayout;
    TouchableFloatingActionButton editButton;
    TouchableFloatingActionButton addButton;

    public static TextView diyHintText;
    ImageView imagePreview;
    public static LinearLayout backPanelButton;
    public static LinearLayout diyTopMenusLayout;
    static LinearLayout bottomBar2;
    static ImageView diyArtIcon;
    static ImageView diyCloseIcon;
    static ImageView diyFancyIcon;
    static ImageView diyVoiceIcon;
    static ImageView diyEmojiIcon;
    static ImageView diyStickerIcon;
    static ImageView diyGifIcon;
    static ImageView diyMenuIcon;
    static ImageView diySearchIcon;
    static ImageView animatedView2;
    static ImageView animatedView;
    static ImageView deleteIcon;
    static ImageView spaceIcon;
    static ImageView effectIconW2;
    static ImageView effectIconX2;
    static ImageView effectIconY2;
    static ImageView effectIconZ2;
    static ImageView backgroundThumb;
    static ImageView enterKey;
    static ImageView enterIcon;
    static ImageView dotKey;
    static ImageView commaKey;
    static ImageView keyIconShift;
    static ImageView keyIconSideO;
    static ImageView keyIconSideJ;
    static ImageView keyIconSideL;
    static ImageView keyIconSideM;
    static ImageView keyIconSideG;
    static ImageView keyIconSideH;
    static ImageView keyIconSideK;
    static ImageView effectIconV2;
    static ImageView effectIconU2;
    static ImageView effectIconT2;
    static ImageView backgroundImage2;
    static ImageView keyIconSpaceA;
    static ImageView keyIconSpaceB;
    static ImageView keyIconSideZ;
    static ImageView keyIconSideF;
    static ImageView keyIconSideS;
    static ImageView keyIconSideN;
    static ImageView keyIconSideP;
    static ImageView keyIconSideR;
    static ImageView keyIconSideQ;
    static ImageView keyIconEnter;
    static ImageView effectIconR2;
    TextView labelNum;
    static ImageView backgroundPreview;
    static ImageView shiftIcon;
    TextView commaLabel;
    static ImageView backgroundImage;

    static NonTouchableViewPager themePager;
    RelativeLayout actionLayout;
    static RelativeLayout previewLayout;
    static RelativeLayout keyboardAnimationLayout;
    static RelativeLayout animationLayout;

    static DiscreteScrollView fontScrollView;
    static GridView gridView;
    ImageView backgroundImage3;
    static RecyclerView itemRecycler;


    /**
     * Switches the keyboard preview into view on first use, stores the chosen key size and applies
     * it to every letter key label.
     */
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void applyKeySize(int keySize) {
        // Only the first call after the preview was hidden toggles layouts; later calls skip this
        // block and just resize, so the preview and action layouts stay as the first call left
        // them.
        if (previewLayout.getVisibility() == View.GONE) {
            // Entering the preview always clears stickerReady, whatever its previous value.
            StoragePaths.stickerReady = false;
            previewLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            // The second bottom bar is shown only when dataReady is already set at this moment; it
            // is not updated later if dataReady changes.
            if (StoragePaths.dataReady) {
                bottomBar2.setVisibility(View.VISIBLE);
            } else {
                bottomBar2.setVisibility(View.GONE);

            }
        }

        // base key text size dimension plus the chosen offset
        int textSize = keySize + (int) getResources().getDimension(2131165451);
        // The preference gets the pixel value truncated to an int, while the labels below get the
        // unrounded float; a conversion result of 37.5 stores 37 but sets 37.5.
        float pixels = dpToPixels(textSize, this);
        putIntPreference("key_size_tmp", (int) pixels);
        // The listener receives the raw keySize, without the base dimension added and without the
        // pixel conversion, so it holds a different value from the stored preference.
        KeyboardSettings.languageListener.keySize = keySize;

        // Only the 26 letter labels are resized; the dot, comma and number labels keep their
        // current size.
        keyQLabel.setTextSize(pixels);
        keyWLabel.setTextSize(pixels);
        keyELabel.setTextSize(pixels);
        keyRLabel.setTextSize(pixels);
        keyTLabel.setTextSize(pixels);
        keyYLabel.setTextSize(pixels);
        keyULabel.setTextSize(pixels);
        keyILabel.setTextSize(pixels);
        keyOLabel.setTextSize(pixels);
        keyPLabel.setTextSize(pixels);
        keyALabel.setTextSize(pixels);
        keySLabel.setTextSize(pixels);
        keyDLabel.setTextSize(pixels);
        keyFLabel.setTextSize(pixels);
        keyGLabel.setTextSize(pixels);
        keyHLabel.setTextSize(pixels);
        keyJLabel.setTextSize(pixels);
        keyKLabel.setTextSize(pixels);
        keyLLabel.setTextSize(pixels);
        keyZLabel.setTextSize(pixels);
        keyXLabel.setTextSize(pixels);
        keyCLabel.setTextSize(pixels);
        keyVLabel.setTextSize(pixels);
        keyBLabel.setTextSize(pixels);
        keyNLabel.setTextSize(pixels);
        keyMLabel.setTextSize(pixels);
    }

    TextView keyQLabel;
    TextView keyWLabel;
    TextView keyELabel;
    TextView keyRLabel;
    TextView keyTLabel;
    TextView keyYLabel;
    TextView keyULabel;
    TextView keyILabel;
    TextView keyOLabel;
    TextView keyPLabel;
    TextView keyALabel;
    TextView keySLabel;
    TextView keyDLabel;
    TextView keyFLabel;
    TextView keyGLabel;
    TextView keyHLabel;
    TextView keyJLabel;
    TextView keyKLabel;
    TextView keyLLabel;
    TextView keyZLabel;
    TextView keyXLabel;
    TextView keyCLabel;
    TextView keyVLabel;
    TextView keyBLabel;
    TextView keyNLabel;
    TextView keyMLabel;
    TextView dotLabel;
    LayoutInflater inflater;
    ViewPager viewPager;
    LinearLayout buttonBar;
    private TextView titleLabel;
    ProgressBar progressBar;

    /**
     * Every lookup needs the activity's content view to be set first, otherwise findViewById
     * returns null and later calls such as applyKeySize fail.
     */
    public void bindViews() {
        // Uses the static instance rather than this, so instance must be assigned before bindViews
        // runs or this line throws a NullPointerException.
        inflater = (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent and never attached here, so the popup's root layout
        // parameters are not applied until it is shown somewhere.
        popupView = inflater.inflate(R.layout.view_createtheme_popup, null);
        addButton = (TouchableFloatingActionButton) findViewById(R.id.preview);
        bottomLayout = (RelativeLayout) findViewById(R.id.content_framelayout);
        bottomView = (RelativeLayout) findViewById(R.id.bottomView);
        bottomBar2 = findViewById(R.id.diy_setting);
        fabLayout = (RelativeLayout) findViewById(R.id.rel_preview_up);
        actionLayout = (RelativeLayout) findViewById(R.id.rel_preview_down);
        editButton = (TouchableFloatingActionButton) findViewById(R.id.preview_down);
        backgroundImage3 = findViewById(R.id.iv_top_bg);
        itemRecycler = findViewById(R.id.setting_title);
        gridView = findViewById(R.id.setting);

        // Fields are bound by view id, not by their names, for example keyIconShift takes buttonq
        // and keyIconSideZ takes buttonshift; follow the ids when changing key behaviour.
        keyIconShift = findViewById(R.id.buttonq);
        keyIconSideO = findViewById(R.id.buttonw);
        effectIconV2 = findViewById(R.id.buttone);
        keyIconSideJ = findViewById(R.id.buttonr);
        keyIconSideL = findViewById(R.id.buttont);
        keyIconSideQ = findViewById(R.id.buttony);
        keyIconSideM = findViewById(R.id.buttonu);
        effectIconZ2 = findViewById(R.id.buttoni);
        keyIconSideG = findViewById(R.id.buttono);
        keyIconSideH = findViewById(R.id.buttonp);
        effectIconR2 = findViewById(R.id.buttona);
        keyIconSideK = findViewById(R.id.buttons);
        effectIconU2 = findViewById(R.id.buttond);
        effectIconW2 = findViewById(R.id.buttonf);
        effectIconX2 = findViewById(R.id.buttong);
        effectIconY2 = findViewById(R.id.buttonh);
        keyIconSpaceA = findViewById(R.id.buttonj);
        keyIconSpaceB = findViewById(R.id.buttonk);
        animatedView = findViewById(R.id.buttonl);
        keyIconSideR = findViewById(R.id.buttonz);
        keyIconSideP = findViewById(R.id.buttonx);
        effectIconT2 = findViewById(R.id.buttonc);
        keyIconSideN = findViewById(R.id.buttonv);
        backgroundImage2 = findViewById(R.id.buttonb);
        keyIconSideF = findViewById(R.id.buttonn);
        keyIconEnter = findViewById(R.id.buttonm);
        dotKey = findViewById(R.id.buttondot);
        commaKey = findViewById(R.id.buttoncomma);
        keyIconSideZ = findViewById(R.id.buttonshift);
        backgroundPreview = findViewById(R.id.buttonDel);
        enterKey = findViewById(R.id.buttonENter);
        backgroundThumb = findViewById(R.id.buttonnum);
        previewLayout = findViewById(R.id.rl_keyboard);
        backPanelButton = findViewById(R.id.close_keyboard);
        diyMenuIcon = findViewById(R.id.iv_diy_menu);
        diyEmojiIcon = findViewById(R.id.iv_diy_emoji);
        diyStickerIcon = findViewById(R.id.iv_diy_sticker);
        diyGifIcon = findViewById(R.id.iv_diy_gif);
        diyArtIcon = findViewById(R.id.iv_diy_art);
        diyVoiceIcon = findViewById(R.id.iv_diy_voice);
        diyFancyIcon = findViewById(R.id.iv_diy_fancy);
        diySearchIcon = findViewById(R.id.iv_diy_search);
        diyCloseIcon = findViewById(R.id.iv_diy_close);
        keyIconSideS = findViewById(R.id.buttonSpace1);
        keyQLabel = findViewById(R.id.textViewq);
        keyWLabel = findViewById(R.id.textVieww);
        keyELabel = findViewById(R.id.textViewe);
        keyRLabel = findViewById(R.id.textViewr);
        keyTLabel = findViewById(R.id.textViewt);
        keyYLabel = findViewById(R.id.textViewy);
        keyULabel = findViewById(R.id.textViewu);
        keyILabel = findViewById(R.id.textViewi);
        keyOLabel = findViewById(R.id.textViewo);
        keyPLabel = findViewById(R.id.textViewp);
        keyALabel = findViewById(R.id.textViewa);
        keySLabel = findViewById(R.id.textViews);
        keyDLabel = findViewById(R.id.textViewd);
        keyFLabel = findViewById(R.id.textViewf);
        keyGLabel = findViewById(R.id.textViewg);
        keyHLabel = findViewById(R.id.textViewh);
        keyJLabel = findViewById(R.id.textViewj);
        keyKLabel = findViewById(R.id.textViewk);
        keyLLabel = findViewById(R.id.textViewl);
        keyZLabel = findViewById(R.id.textViewz);
        keyXLabel = findViewById(R.id.textViewx);
        keyCLabel = findViewById(R.id.textViewc);
        keyVLabel = findViewById(R.id.textViewv);
        keyBLabel = findViewById(R.id.textViewb);
        keyNLabel = findViewById(R.id.textViewn);
        keyMLabel = findViewById(R.id.textViewm);
        dotLabel = findViewById(R.id.textViewdot);
        commaLabel = findViewById(R.id.textViewcomma);
        labelNum = findViewById(R.id.textViewnum);
        deleteIcon = findViewById(R.id.delIcon);
        shiftIcon = findViewById(R.id.shiftIcon);
        spaceIcon = findViewById(R.id.spaceIcon);
        enterIcon = findViewById(R.id.enterIcon);
        backgroundImage = findViewById(R.id.iv_keyboard_bg);
        animatedView2 = findViewById(R.id.iv_keyboard_sparkle);
        keyboardAnimationLayout = findViewById(R.id.rl_kb_animation);
        animationLayout = findViewById(R.id.rl_kb_sparkle);
        keyboardLayout = findViewById(R.id.ll_diy_hint);
        diyTopMenusLayout = findViewById(R.id.ll_diy_top_menus);
        diyHintText = findViewById(R.id.txt_diy_hint);
        // These two are looked up in the popup view, not the activity layout; findViewById on the
        // activity would return null for them.
        buttonBar = popupView.findViewById(R.id.popup);
        titleLabel = popupView.findViewById(R.id.popup_txt);
        fontScrollView = findViewById(R.id.discreteScrollView);
        // themePager and viewPager use ids that differ only in letter case, viewpager and
        // viewPager; swapping them binds the wrong pager.
        themePager = findViewById(R.id.viewpager);
        viewPager = findViewById(R.id.viewPager);
        progressBar = findViewById(R.id.progressBar1);
        imagePreview = findViewById(R.id.save_rel);
    }


}
