/*
 * Builds and switches the keyboard's panels that replace the keys. It owns a content area inside
 * clipboardPanel (a message, the clipboard list and the fancy-font grid), a tools row at the front
 * of the menu page, and the tabbed pages in clipboardList and allGifCategoryList. show hides
 * everything and records the tag in panel, then either fills the content area itself or calls
 * tabs, which builds the tab strip and selects tab 0 at once. initPage, onTool and the scroll
 * listener all branch on panel. GIF results come back through onTagsLoaded, onGifsLoaded and
 * onGifsFailed, with gifLoading, gifEnd and nextPos carrying paging state between loadGifs calls,
 * and picked stickers and GIFs all end in sendContent.
 */
package com.rensabex.artfontskeyboard.keyboardservice;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixdarex.android.core.model.impl.Result;
import com.ixdarex.android.core.model.impl.Tag;
import com.ixdarex.android.core.response.impl.GifsResponse;
import com.ixdarex.android.core.widget.adapter.AbstractRVItem;
import com.raltevo.TTranslatorActivity;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.AddCustomArtEmotiActivity;
import com.rensabex.artfontskeyboard.allactivity.DownloadFancyFontActivity;
import com.rensabex.artfontskeyboard.allactivity.MobileContactListActivity;
import com.rensabex.artfontskeyboard.allactivity.VoiceLanguagesListActivity;
import com.rensabex.artfontskeyboard.allactivity.WebsBrowserSearchActivity;
import com.rensabex.artfontskeyboard.permissiondailog.AppPermissionReadContact;
import com.rensabex.artfontskeyboard.permissiondailog.AppPermissionRecordAudio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.ClipboardAdapter;
import app.adapter.EmojiTabAdapter;
import app.adapter.FancyFontAdapter;
import app.adapter.StickerAdapter2;
import app.analytics.AnalyticsTracker;
import app.common.AppUtils;
import app.common.ContentCommitter;
import app.config.StoragePaths;
import gif.search.SimpleGifSearchAdapter;
import gif.search.TagListAdapter;
import item.GifItem;
import item.TagItem;
import loader.CategoryLoader;
import loader.EmojiCategoryStore;
import model.StickerItem;
import navigator.TabNavigator;
import panel.ListPanel;

/**
 * What the keyboard's top bar and menu page open (KeypadKIME.showPanel): emoji and art text,
 * the downloaded sticker / GIF / emoji-art packs, GIF search, the clipboard, fancy fonts, voice
 * typing, and the tools (share a contact, web search, translator). A tabbed panel goes through
 * KeypadTabAdapter and TabClickListener: tab 0 fills clipboardList, every other tab
 * allGifCategoryList (KeypadKIME.initPageViews).
 */
class PanelHost implements SimpleGifSearchAdapter.GifSelectionListener {
    /**
     * The count passed with every loadTrending and search call below.
     */
    static final int GIF_PAGE = 18;

    final KeypadKIME ime;
    final ViewGroup content;
    final TextView message;
    final ListView clipItems;
    final GridView fancyGrid;
    final View fancyMore;
    /**
     * Tag of the panel last shown by show; empty until the first call.
     */
    String panel = "";
    ArrayList<String> titles = new ArrayList<String>();
    /**
     * Item strings per emoji or art tab, indexed like titles; null for GIF and pack tabs. Tab
     * positions at or past its length are the custom list.
     */
    String[] sets;
    /**
     * Pack directories found by showPacks, in tab order, so packPage(position) reads the directory
     * of the tab at that position.
     */
    final ArrayList<File> packs = new ArrayList<File>();
    /** The pack files shown in clipboardList (0) and allGifCategoryList (1). */
    @SuppressWarnings("unchecked")
    final List<File>[] packFiles = new List[2];
    TagListAdapter<KeypadKIME> tags;
    SimpleGifSearchAdapter<KeypadKIME> gifs;
    EmojiCategoryStore gifStore;
    /**
     * nextPos is the paging token from the last response and is reset to "" for a first page.
     */
    String gifQuery, nextPos = "";
    /**
     * gifLoading keeps the scroll listener from asking for another page while one is pending;
     * gifEnd is set once a page came back empty.
     */
    boolean gifLoading, gifEnd;
    /**
     * The live recognizer, or null when none; stopVoice destroys it.
     */
    SpeechRecognizer recognizer;

    PanelHost(KeypadKIME keypad) {
        ime = keypad;
        LayoutInflater inflater = LayoutInflater.from(ime);
        // Inflated against clipboardPanel for its layout params but attached by the next line;
        // show hides every child of content before revealing one.
        content = (ViewGroup) inflater.inflate(R.layout.kbd_panel_content, (ViewGroup) ime.clipboardPanel, false);
        ((ViewGroup) ime.clipboardPanel).addView(content);
        message = content.findViewById(R.id.kbd_panel_message);
        clipItems = content.findViewById(R.id.kbd_clip_items);
        fancyGrid = content.findViewById(R.id.kbd_fancy_grid);
        fancyMore = content.findViewById(R.id.kbd_fancy_more);
        ViewGroup menu = ime.inputView.findViewById(R.id.kbd_themes);
        View tools = inflater.inflate(R.layout.kbd_tools, menu, false);
        // Index 0 puts the tools row ahead of the menu's other children.
        menu.addView(tools, 0);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTool(v.getId());
            }
        };
        // One listener serves all six views and onTool dispatches by id; a tap on the message only
        // acts while the voice panel is open.
        int[] ids = {R.id.kbd_tool_clipboard, R.id.kbd_tool_contacts, R.id.kbd_tool_search, R.id.kbd_tool_translate,
                R.id.kbd_fancy_more, R.id.kbd_panel_message};
        for (int id : ids)
            ime.inputView.findViewById(id).setOnClickListener(listener);
        // The indexes match the two packFiles slots.
        packClicks(ime.clipboardList, 0);
        packClicks(ime.allGifCategoryList, 1);
        ime.allGifCategoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                // Asks for the next GIF page only while scrolling down in the GIF panel, with no
                // page pending, more pages expected, and the list unable to scroll further down,
                // i.e. at its bottom.
                if (dy > 0 && "gif".equals(panel) && !gifLoading && !gifEnd && !list.canScrollVertically(1))
                    loadGifs(true);
            }
        });
    }

    void onTool(int id) {
        if (id == R.id.kbd_tool_clipboard) {
            ime.showPanel("clipboard");
        } else if (id == R.id.kbd_tool_contacts) {
            // Without contact permission the tap opens the permission screen and stops; the
            // contact list needs a second tap.
            if (!granted(Manifest.permission.READ_CONTACTS)) {
                start(new Intent(ime, AppPermissionReadContact.class));
                return;
            }
            EditorInfo info = ime.getCurrentInputEditorInfo();
            // pkgName is the focused app's package, or "none" when there is no editor info;
            // kbdHeight is the keyboard's current height in pixels.
            start(new Intent(ime, MobileContactListActivity.class)
                    .putExtra("pkgName", info == null || info.packageName == null ? "none" : info.packageName)
                    .putExtra("kbdHeight", ime.inputView.getHeight()));
        } else if (id == R.id.kbd_tool_search) {
            start(new Intent(ime, WebsBrowserSearchActivity.class));
        } else if (id == R.id.kbd_tool_translate) {
            start(new Intent(ime, TTranslatorActivity.class).putExtra("ifFromKbd", true));
        } else if (id == R.id.kbd_fancy_more) {
            start(new Intent(ime, DownloadFancyFontActivity.class));
        } else if (id == R.id.kbd_panel_message && "voice".equals(panel)) {
            // The recognizer is stopped before leaving; startVoice reads "lang_pos" each time it
            // runs, so a new language applies on the next start.
            stopVoice();
            start(new Intent(ime, VoiceLanguagesListActivity.class));
        }
    }

    void start(Intent intent) {
        // The keyboard service is not an activity, so every launch needs FLAG_ACTIVITY_NEW_TASK.
        ime.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    boolean granted(String permission) {
        return ime.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Fills the panel for a top-bar tag; false when nothing is to be shown in place of the keys. */
    boolean show(String tag) {
        // Returns before panel changes, so a refused voice tap leaves the current panel and its
        // state as they were.
        if (tag.equals("voice") && !granted(Manifest.permission.RECORD_AUDIO)) {
            start(new Intent(ime, AppPermissionRecordAudio.class));
            return false;
        }
        panel = tag;
        // Any running recognition ends whenever a panel is shown, even voice over voice;
        // startVoice then creates a new recognizer.
        stopVoice();
        ime.themesPage.setVisibility(View.GONE);
        ime.clipboardList.setVisibility(View.GONE);
        ime.allGifCategoryList.setVisibility(View.GONE);
        // Every content child is hidden; each branch below reveals only what it uses.
        for (int i = 0; i < content.getChildCount(); i++)
            content.getChildAt(i).setVisibility(View.GONE);
        // Shown by default; tabs hides it again for tabbed panels.
        ime.clipboardPanel.setVisibility(View.VISIBLE);
        ime.tabIndicator.setVisibility(View.GONE);
        Resources res = ime.getResources();
        if (tag.equals("emoji")) {
            tabs(res.getStringArray(R.array.kbd_emoji_tabs), res.getStringArray(R.array.kbd_emoji_sets));
        } else if (tag.equals("art")) {
            tabs(res.getStringArray(R.array.kbd_art_tabs), res.getStringArray(R.array.kbd_art_sets));
        } else if (tag.equals("gif")) {
            // GIF tabs have no item sets; initPage routes their pages to gifPage.
            tabs(res.getStringArray(R.array.gif_categories), null);
        } else if (tag.equals("sticker")) {
            showPacks();
        } else if (tag.equals("clipboard")) {
            showClipboard();
        } else if (tag.equals("fancy")) {
            showFancy();
        } else if (tag.equals("voice")) {
            startVoice();
        }
        // True for every tag other than a refused voice, including tags matched by no branch,
        // which leave the content area empty.
        return true;
    }

    void tabs(String[] names, String[] sets) {
        // Replaced even with null, so sets from an earlier emoji or art panel never index pack or
        // GIF tabs.
        this.sets = sets;
        titles = new ArrayList<String>(Arrays.asList(names));
        KeypadTabAdapter adapter = new KeypadTabAdapter(ime, titles);
        TabNavigator navigator = new TabNavigator(ime);
        navigator.setAdapter(adapter);
        ime.tabIndicator.setNavigator(navigator);
        ime.tabIndicator.setVisibility(View.VISIBLE);
        ime.clipboardPanel.setVisibility(View.GONE);
        // Selects tab 0 without a user tap, so the first page is filled as soon as the tabs
        // appear.
        new TabClickListener(adapter, 0).onClick(ime.tabIndicator);
    }

    void showMessage(String text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    /** The page of a tab: position 0 in clipboardList, the others in allGifCategoryList. */
    void initPage(String title, int position) {
        // Tab 0 fills clipboardList and every other tab allGifCategoryList; e.g. emoji tab 3 goes
        // to allGifCategoryList.
        RecyclerView list = position == 0 ? ime.clipboardList : ime.allGifCategoryList;
        // The slot is cleared first so taps on a page that is not a pack page send no file;
        // packPage sets it again.
        packFiles[position == 0 ? 0 : 1] = null;
        if (panel.equals("gif")) {
            gifPage(title, position);
        } else if (panel.equals("sticker")) {
            packPage(list, position);
        } else if (panel.equals("emoji") || panel.equals("art")) {
            boolean emoji = panel.equals("emoji");
            // The "+" tab opens the add screen and leaves the page as it was.
            if (title.equals("+")) {
                start(new Intent(ime, AddCustomArtEmotiActivity.class).putExtra("from_custom", emoji ? "emoti" : "art")
                        .putExtra("mode", "add"));
                return;
            }
            List<String> items;
            int editable = 0;
            // Positions past the built-in sets load the saved custom list; editable becomes 0 for
            // emoji and -1 for art, and stays 0 for built-in sets.
            if (position >= sets.length) {
                items = AppUtils.loadStringList(ime.prefs, emoji ? "emoti_custom" : "art_custom");
                editable = emoji ? 0 : -1;
            } else {
                // A set containing "|" is split at "|", keeping spaces inside items; otherwise at
                // spaces. E.g. "x y|z" gives "x y" and "z", while "a b c" gives three items.
                items = Arrays.asList(sets[position].split(sets[position].contains("|") ? "\\|" : " "));
            }
            // Art shows 1 item per row; emoji custom lists and "|" sets show 4; plain emoji sets
            // show 8.
            int columns = !emoji ? 1 : position >= sets.length || sets[position].contains("|") ? 4 : 8;
            list.setLayoutManager(new GridLayoutManager(ime, columns));
            list.setAdapter(new EmojiTabAdapter(ime, items, editable));
        }
    }

    // ---- sticker, GIF and emoji-art packs ----

    void showPacks() {
        // Rebuilt on every call so tab positions match the directories present now.
        packs.clear();
        ArrayList<String> names = new ArrayList<String>();
        // Roots are scanned in this order, so sticker packs come first, then GIF packs, then
        // emoji-art packs.
        for (String root : new String[]{StoragePaths.getStickerFilePath(), StoragePaths.getGifStickerFilePath(),
                StoragePaths.getEmojiArtFilePath()}) {
            File[] dirs = new File(root).listFiles();
            // listFiles returns null for a missing or unreadable root; that root is skipped.
            if (dirs == null)
                continue;
            // Sorted so the tab order within each root does not depend on listing order.
            Arrays.sort(dirs);
            for (File dir : dirs) {
                // Only directories holding at least one recognised image become tabs.
                if (dir.isDirectory() && !images(dir).isEmpty()) {
                    packs.add(dir);
                    names.add(dir.getName());
                }
            }
        }
        // With no packs the message shows and no tabs are built.
        if (packs.isEmpty())
            showMessage("Download sticker, GIF and emoji art packs in the app to use them here.");
        else
            tabs(names.toArray(new String[0]), null);
    }

    /**
     * Sorted so that packPage's adapter and the click handler both see the same order; empty when
     * the directory cannot be listed.
     */
    static List<File> images(File dir) {
        ArrayList<File> out = new ArrayList<File>();
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files)
                if (f.isFile() && mimeType(f) != null)
                    out.add(f);
        }
        return out;
    }

    static String mimeType(File file) {
        // Matched on the lower-cased name, so "a.JPEG" gives image/jpeg; any other extension gives
        // null, which images treats as not an image.
        String name = file.getName().toLowerCase();
        return name.endsWith(".gif") ? "image/gif" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".webp") ? "image/webp" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : null;
    }

    void packPage(RecyclerView list, int position) {
        // Adapter items and the stored list come from the same images call, so adapter position i
        // is files.get(i).
        List<File> files = images(packs.get(position));
        ArrayList<StickerItem> items = new ArrayList<StickerItem>();
        for (File f : files)
            items.add(new StickerItem(f.getName(), null, f.getAbsolutePath(), null, null, null));
        // Published to the slot the click handler of this list reads.
        packFiles[position == 0 ? 0 : 1] = files;
        list.setLayoutManager(new GridLayoutManager(ime, 4));
        list.setAdapter(new StickerAdapter2(ime, items));
    }

    /** A tapped pack item goes to the app (StickerAdapter2 cells have no listener of their own). */
    void packClicks(final RecyclerView list, final int index) {
        // A listener is set on each attached row, so recycled rows get one bound to the current
        // list.
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Rows attached while the slot is empty, i.e. on GIF, emoji or art pages, get no
                // listener here.
                if (packFiles[index] == null)
                    return;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time; NO_POSITION (-1) fails the range check
                        // below.
                        int position = list.getChildAdapterPosition(v);
                        // Read again at tap time, since the page may have changed after the row
                        // was attached.
                        List<File> files = packFiles[index];
                        if (files != null && position >= 0 && position < files.size())
                            sendContent(files.get(position));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * A sticker or GIF file to the focused app: committed as content (ContentCommitter, a
     * FileProvider URI) where the field takes its type, else shared to that app.
     */
    void sendContent(File file) {
        String mime = mimeType(file);
        // The authority is the package name plus ".provider", which must match the FileProvider
        // declared in the manifest; getUriForFile throws IllegalArgumentException for a file
        // outside its configured paths.
        Uri uri = FileProvider.getUriForFile(ime, ime.getPackageName() + ".provider", file);
        EditorInfo info = ime.getCurrentInputEditorInfo();
        // Committed straight into the field when it accepts this MIME type.
        if (ContentCommitter.supportsMimeType(info, mime)) {
            ContentCommitter.commitContent(ime, uri, mime);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType(mime).putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Aimed at the focused app when its package is known; otherwise the system resolves any
        // receiver for the share.
        if (info != null && info.packageName != null)
            send.setPackage(info.packageName);
        // Starting fails with ActivityNotFoundException when no activity takes the share, and the
        // user gets a toast instead.
        try {
            start(send);
        } catch (Exception e) {
            Toast.makeText(ime, "This app does not take images", Toast.LENGTH_SHORT).show();
        }
    }

    // ---- GIF search (GIF API) ----

    void gifPage(String title, int position) {
        // Only tab 0 shows the tag grid; every other tab searches for its own title without
        // pivots.
        if (position > 0) {
            searchGifs(title, false);
            return;
        }
        // The tag adapter and loader are made once; later visits reuse the loaded tags, which
        // onTagsLoaded inserts.
        if (tags == null) {
            tags = new TagListAdapter<KeypadKIME>(ime);
            new CategoryLoader(ime).load(ime, new ArrayList<Tag>());
        }
        // Tags are laid out in 3 staggered columns.
        ime.clipboardList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        ime.clipboardList.setAdapter(tags);
    }

    void onTagsLoaded(List<Tag> loaded) {
        ArrayList<TagItem> items = new ArrayList<TagItem>();
        for (Tag tag : loaded)
            items.add(new TagItem(0, tag));
        tags.insert(items, false);
    }

    /** A tapped tag: its GIFs, with the tags that match its term above them. */
    void onTagClicked(String term) {
        // A tag tap swaps lists: the tag grid hides and results show in allGifCategoryList.
        ime.clipboardList.setVisibility(View.GONE);
        ime.allGifCategoryList.setVisibility(View.VISIBLE);
        searchGifs(term, true);
    }

    void searchGifs(String query, boolean pivots) {
        gifQuery = query;
        // The store of the old query is cancelled and dropped so loadGifs builds a new one for
        // this query.
        if (gifStore != null)
            gifStore.cancel();
        gifStore = null;
        // A new adapter per query, so GIFs of the earlier query leave the view.
        gifs = new SimpleGifSearchAdapter<KeypadKIME>(ime, this);
        // Tag searches show a pivot row; tapping a pivot runs a new pivot search for that term.
        if (pivots) {
            gifs.setQuery(query);
            gifs.setPivotListener(new ListPanel.ItemClickListener() {
                @Override
                public void onItemClick(String term) {
                    searchGifs(term, true);
                }
            });
            gifs.addSearchPivot();
        }
        // GIF results are laid out in 2 staggered columns.
        ime.allGifCategoryList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ime.allGifCategoryList.setAdapter(gifs);
        loadGifs(false);
    }

    /** First page (more false) or the next one of the current query; "Trending" is the trending feed. */
    void loadGifs(boolean more) {
        // A first page starts from an empty position token.
        if (!more)
            nextPos = "";
        // Stays true until onGifsLoaded or onGifsFailed runs.
        gifLoading = true;
        gifEnd = false;
        if (gifStore == null)
            gifStore = new EmojiCategoryStore(ime);
        // Compared ignoring case, so a tab titled "trending" also gets the trending feed.
        if ("Trending".equalsIgnoreCase(gifQuery))
            gifStore.loadTrending(GIF_PAGE, nextPos, more);
        else
            gifStore.search(gifQuery, GIF_PAGE, nextPos, more);
    }

    void onGifsLoaded(GifsResponse response, boolean more) {
        gifLoading = false;
        // Kept for the next loadGifs(true).
        nextPos = response.getNext();
        // An empty page marks the end, and the scroll listener stops asking.
        gifEnd = response.getResults().isEmpty();
        ArrayList<AbstractRVItem> items = new ArrayList<AbstractRVItem>();
        for (Result result : response.getResults())
            items.add(new GifItem(2, result));
        if (gifs != null)
            gifs.insert(items, more);
    }

    void onGifsFailed(boolean more) {
        gifLoading = false;
        // Only a failed first page shows "no results"; a failed later page leaves the shown GIFs,
        // and since gifEnd is unchanged, scrolling to the bottom again retries.
        if (!more && gifs != null)
            gifs.showNoResults();
    }

    /** A tapped GIF: fetched into the cache, then sent as a file. */
    @Override
    public void onGifSelected(final Uri uri) {
        // Posts back to the main thread, where sendContent and the toast must run.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // valueOf turns a null last segment into the text "null".
                String name = String.valueOf(uri.getLastPathSegment());
                // The thread id keeps names of downloads running at the same time apart; ".gif" is
                // added when missing so mimeType recognises the file.
                final File file = new File(ime.getCacheDir(), "gif/" + Thread.currentThread().getId() + "_"
                        + (name.endsWith(".gif") ? name : name + ".gif"));
                // Creates the cache's gif directory if it does not exist yet.
                file.getParentFile().mkdirs();
                try (InputStream in = new URL(uri.toString()).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; )
                        out.write(buffer, 0, n);
                } catch (Exception e) {
                    // A partial file is deleted, so the isFile check below fails and shows the
                    // toast.
                    file.delete();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (file.isFile())
                            sendContent(file);
                        else
                            Toast.makeText(ime, "Can't load this GIF", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    // ---- clipboard and fancy fonts ----

    void showClipboard() {
        ClipboardHistory history = ime.clipboardHistory;
        // The adapter works on history.items itself, and the observer saves the history each time
        // the adapter reports a change.
        final ClipboardAdapter adapter = new ClipboardAdapter(ime, history.items);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                ime.clipboardHistory.save();
            }
        });
        clipItems.setAdapter(adapter);
        clipItems.setVisibility(View.VISIBLE);
        // The hint shows above the empty list.
        if (history.items.isEmpty())
            showMessage("Copied texts show here.");
    }

    /** The fancy alphabets: the built-in ones ("Default" first: plain letters), then the downloaded. */
    void showFancy() {
        // The font maps are filled on first use only.
        if (AnalyticsTracker.trackedEvents.isEmpty())
            AnalyticsTracker.init(ime);
        // Built-in names first, then downloaded ones, each in its map's key order.
        ArrayList<String> names = new ArrayList<String>(AnalyticsTracker.trackedEvents.keySet());
        names.addAll(AnalyticsTracker.downloadedFonts.keySet());
        // The adapter gets the screen width in pixels.
        fancyGrid.setAdapter(new FancyFontAdapter(ime, names, ime.getResources().getDisplayMetrics().widthPixels));
        fancyGrid.setVisibility(View.VISIBLE);
        fancyMore.setVisibility(View.VISIBLE);
    }

    // ---- voice typing ----

    /** Recognition in the voice language ("lang_pos"; the microphone is granted): the best match is typed. */
    void startVoice() {
        // Falls back to "en-IN" when no language was chosen.
        String language = ime.prefs.getString("lang_pos", "en-IN");
        showMessage("Listening (" + language + ")… tap here to change the language");
        // A new recognizer per start; show has already destroyed any earlier one through
        // stopVoice.
        recognizer = SpeechRecognizer.createSpeechRecognizer(ime);
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // The recognizer is released before the keys return; the first match is the
                // recognizer's best-ranked result.
                stopVoice();
                ime.showKeys();
                if (matches != null && !matches.isEmpty())
                    ime.commitText2(matches.get(0));
            }

            @Override
            public void onError(int error) {
                stopVoice();
                // On any error the panel stays open with a retry hint instead of returning to the
                // keys.
                showMessage("Nothing recognised. Tap the mic to try again.");
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        // Free-form dictation in the chosen language, tagged with this package.
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
                .putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, ime.getPackageName()));
    }

    void stopVoice() {
        // The null check makes repeated calls harmless.
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }
}
