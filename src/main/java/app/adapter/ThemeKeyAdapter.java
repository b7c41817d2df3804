/*
 * Shows themed keys as a sectioned grid: each non-empty section becomes a header row followed by
 * rows of up to itemsPerRow items. getCount computes the header positions, section starts and
 * section ranges that getItem, sectionNameAt and getView read, so it must run before those
 * methods. Tapping an item checks the network, requests storage permission and hands off to
 * PermissionDownloadCallback, which fills the key image path fields and calls saveAndApplyTheme.
 * That method writes the paths to shared preferences and forwards them to the hosting
 * CreateThemeActivity.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.bumptech.glide.Glide;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.allview.CustomTextSubTitleView;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import app.common.AppUtils;
import app.common.KeyboardSettings;
import app.config.StoragePaths;
import app.model.ThemeItem4;
import com.albelio.PrefKeys;
import app.theme.KeyThemeFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ThemeKeyAdapter extends ArrayAdapter<Map<String, List<Object>>> {
    public SharedPreferences.Editor prefsEditor;
    LayoutInflater inflater;
    /**
     * Each map may hold several section names; every name is treated as its own section.
     */
    List<Map<String, List<Object>>> sections = new ArrayList<>();
    int itemsPerRow;
    Context context;
    Map<String, String> labels;
    /**
     * Positions are stored as strings, so isHeaderPosition has to compare against
     * String.valueOf(position).
     */
    List<String> headerPositions = new ArrayList<>();
    /**
     * Maps a section to "from,to", both inclusive, where from is its header position and to is the
     * header position plus its row count.
     */
    Map<String, String> sectionRanges = new LinkedHashMap<>();
    Map<String, Integer> sectionStarts = new LinkedHashMap<>();
    private SharedPreferences prefs;
    /**
     * Twelve image paths filled by PermissionDownloadCallback; any never assigned are saved as
     * null.
     */
    String keyUnpressed, keyPressed, delKeyUnpressed, delKeyPressed, sideKeyUnpressed, sideKeyPressed, dotKeyUnpressed, dotKeyPressed, spaceKeyUnpressed, spaceKeyPressed, popupBg, topBg;
    private Random random;
    /**
     * A placeholder is picked at random for each cell while its preview loads.
     */
    int loadingDrawable[] =
            {R.drawable.key_loading1,
                    R.drawable.key_loading2,
                    R.drawable.key_loading3,
                    R.drawable.key_loading4,
                    R.drawable.key_loading5,
                    R.drawable.key_loading6};


    /**
     * The context must be a CreateThemeActivity, because saveAndApplyTheme casts it. An exception
     * in the try block is swallowed, which leaves prefs and prefsEditor null.
     */
    public ThemeKeyAdapter(LayoutInflater inflater, Context context, KeyThemeFragment ctx, int resources, List<Map<String, List<Object>>> sections, Map<String, String> labels, int itemsPerRow, View.OnClickListener listener) {
        super(context, resources, sections);
        this.sections = sections;
        this.itemsPerRow = itemsPerRow;
        try {
            this.inflater = inflater;
            this.labels = labels;
            this.context = context;
            prefs = context.getSharedPreferences(
                    PrefKeys.prefsName, Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            ProgressDialog loadingDialog = new ProgressDialog(context);


        } catch (Exception ignore) {
        }

    }



    /**
     * With a labels map, a key missing from it gives null; with no map, the key itself is
     * returned.
     */
    private String localize(String key) {
        if (labels != null) return labels.get(key);
        return key;
    }

    /**
     * Builds a new one-entry map holding one row's slice of its section. With itemsPerRow 3 and a
     * 7-item section whose header is at 0, position 2 gives row 1, items 3 to 5, and position 3
     * gives items 6 to 6. Header positions return null.
     */
    @Override
    public Map<String, List<Object>> getItem(int position) {
        if (!isHeaderPosition(position)) {
            String namespace = sectionNameAt(position);
            List<Object> currentSection = null;
            // If several maps hold the same section name, the first one wins.
            for (Map<String, List<Object>> section : sections) {
                if (section.containsKey(namespace)) {
                    currentSection = section.get(namespace);
                    break;
                }
            }

            if (currentSection != null) {
                try {
                    int sectionPosition = position - sectionOffset(namespace) - 1;
                    int from = sectionPosition * itemsPerRow;
                    int to = from + itemsPerRow < currentSection.size() ?
                            from + itemsPerRow : currentSection.size();

                    List<Object> mapItems = currentSection.subList(from, to);
                    Map<String, List<Object>> map = new HashMap<>();
                    map.put(namespace, mapItems);
                    return map;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Scans the sections in the order getCount inserted them, and a header position matches its
     * own section. Before getCount has run, or past the last row, the result is "Unknown".
     */
    public String sectionNameAt(int position) {
        Set<String> sectionNames = (Set<String>) sectionRanges.keySet();
        Iterator<String> iterator = sectionNames.iterator();
        while (iterator.hasNext()) {
            String sections = iterator.next();
            String[] range = sectionRanges.get(sections).split(",");
            int from = Integer.valueOf(range[0]);
            int to = Integer.valueOf(range[1]);
            if (position >= from && position <= to) {
                return sections;
            }
        }
        return "Unknown";
    }

    /**
     * Unboxing throws NullPointerException for a name getCount never recorded.
     */
    public int sectionOffset(String sectionName) {
        return sectionStarts.get(sectionName);
    }

    public boolean isHeaderPosition(int position) {
        return headerPositions.contains(String.valueOf(position));
    }

    /**
     * Inflates a new header or row view on every call and never reuses convertView. If any
     * exception occurs, it returns the convertView it was given.
     */
    @SuppressLint("WrongConstant")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LinearLayout row;
        try {
            // Header rows show the localized section name instead of item cells.
            if (isHeaderPosition(position)) {
                View headerView = inflater.inflate(R.layout.item_allthemekeys_header_view, null);
                CustomTextSubTitleView headerText = headerView.findViewById(R.id.headerText);
                String sectionName = sectionNameAt(position);
                headerText.setText(localize(sectionName));
                return headerView;
            } else {
                // Creates the key folder before any cell can start a download into it.
                File file = new File(StoragePaths.getKeyPath());
                if (!file.exists()) {
                    file.mkdirs();
                }
                row = (LinearLayout) inflater.inflate(R.layout.layout_row_item, null);
                Map<String, List<Object>> item = getItem(position);

                if (item != null) {
                    List<Object> mapItemList = item.get(sectionNameAt(position));
                    // Always adds itemsPerRow cells, so a short last row keeps its column width;
                    // cells past the item count stay empty and have no click listener.
                    for (int i = 0; i < itemsPerRow; i++) {
                        FrameLayout framlayout;
                        framlayout = (FrameLayout) inflater.inflate(R.layout.layout_grid_item, row, false);
                        final ImageView imageView = framlayout.findViewWithTag("camera_image");
                        ImageView tick = framlayout.findViewWithTag("imgTick");
                        final CircleProgressBar progressBar = framlayout.findViewById(R.id.progress_download);
                        if (i < mapItemList.size()) {
                            final ThemeItem4 themeItem = (ThemeItem4) mapItemList.get(i);
                            String themeImageUrl = "" + themeItem.previewUrl;
                            String keyname = prefs.getString("key_name_tmp", "");
                            // The tick marks the item whose name PermissionDownloadCallback last
                            // stored under key_name_tmp.
                            if (keyname.equals(themeItem.name)) {
                                tick.setVisibility(View.VISIBLE);
                            } else {
                                tick.setVisibility(View.GONE);
                            }

                            random = new Random();
                            int randnum = random.nextInt(loadingDrawable.length);
                            imageView.setTag(R.id.image, i);
                            Glide.with(context)
                                    .load(themeImageUrl)
                                    .placeholder(loadingDrawable[randnum])
                                    .into(imageView);


                            // A tap sets the sound flag, then starts the network and permission
                            // check for this item with this cell's progress bar.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    KeyboardSettings.isSoundOn = true;
                                    requestPermissionAndDownload(themeItem, position, progressBar);
                                }
                            });

                        }
                        // Row and column tags are set on every cell, including empty ones.
                        framlayout.setTag(R.id.row, position);
                        framlayout.setTag(R.id.col, i);
                        row.addView(framlayout);

                    }
                }
                convertView = row;
            }

        } catch (Exception ignore) {
        }
        return convertView;
    }

    /**
     * With no network, only a toast is shown and no permission is requested; otherwise storage
     * read and write permission is requested.
     */
    public void requestPermissionAndDownload(final ThemeItem4 item, final int position, final CircleProgressBar progressBar) {

        if (AppUtils.isNetworkAvailable(context)) {

            PermissionDialogHelper.requestPermission(context, new PermissionDownloadCallback(this, item, progressBar), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});

        } else {
            Toast.makeText(context, "Network Error...!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes all twelve path fields plus the selection flags in one synchronous commit, then
     * passes the same values to the activity. A context that is not a CreateThemeActivity throws
     * ClassCastException at the cast.
     */
    public void saveAndApplyTheme(String selectedpath) {
        prefsEditor.putString("key_presed_bitmap_tmp", keyPressed);
        prefsEditor.putString("key_unpresed_bitmap_tmp", keyUnpressed);
        prefsEditor.putString("del_unpresed_bitmap_tmp", delKeyUnpressed);
        prefsEditor.putString("delkey_presed_bitmap_tmp", delKeyPressed);
        prefsEditor.putString("side_unpresed_bitmap_tmp", sideKeyUnpressed);
        prefsEditor.putString("sidekey_presed_bitmap_tmp", sideKeyPressed);
        prefsEditor.putString("dot_unpresed_bitmap_tmp", dotKeyUnpressed);
        prefsEditor.putString("dotkey_presed_bitmap_tmp", dotKeyPressed);
        prefsEditor.putString("spacekey_unpresed_tmp", spaceKeyUnpressed);
        prefsEditor.putString("spacekey_presed_tmp", spaceKeyPressed);
        prefsEditor.putString("popup_bg_tmp", popupBg);
        prefsEditor.putString("top_bg_tmp", topBg);
        prefsEditor.putBoolean("key_select", true);
        prefsEditor.putString("from_key", "sdcard");
        prefsEditor.commit();

        ((CreateThemeActivity) context).applyThemePaths(context, selectedpath, keyUnpressed, keyPressed, delKeyUnpressed, delKeyPressed, sideKeyUnpressed, sideKeyPressed, dotKeyUnpressed, dotKeyPressed, spaceKeyUnpressed, spaceKeyPressed, popupBg, topBg);
    }

    /**
     * Also rebuilds the position bookkeeping used elsewhere. With itemsPerRow 3 and sections A (7
     * items), B (0) and C (2): A gets header 0, range "0,3" and count 4; B is skipped; C gets
     * header 4, range "4,5"; the total is 6.
     */
    @Override
    public int getCount() {
        int count = 0;
        try {
            for (Map<String, List<Object>> section : sections) {
                for (Object headerName : section.keySet()) {
                    List<Object> items = section.get(headerName);
                    int itemsCount;
                    // Rounds up, so a partial last row still counts as a row.
                    if (items.size() % itemsPerRow == 0) {
                        itemsCount = items.size() / itemsPerRow;
                    } else {
                        itemsCount = items.size() / itemsPerRow + 1;
                    }

                    // Empty sections get no header, start or range entry.
                    if (itemsCount > 0) {
                        // Each call appends these positions again, and contains still finds them.
                        headerPositions.add(String.valueOf(count));
                        sectionStarts.put((String) headerName, count);
                        sectionRanges.put((String) headerName, count + "," + String.valueOf(count + itemsCount));
                        count++;
                    }
                    count += itemsCount;
                }
            }
        } catch (Exception e) {
        }

        // If itemsPerRow is zero, the division throws, the exception is swallowed and the count so
        // far is returned.
        return count;
    }
}
