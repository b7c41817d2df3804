/*
 * Lets the user add, edit or delete one entry in either of two saved string lists, chosen by the
 * from_custom extra. "emoti" selects the emoti_custom list with a single-line field, and any other
 * value selects the art_custom list with a multi-line field. The mode extra decides which buttons
 * show first: "edit" fills the field with the item at editpos and shows update and delete, and
 * anything else shows add. Every button reloads the whole list from preferences through AppUtils,
 * changes it and writes it back with the one editor made in onCreate, so each action sees the
 * latest saved list.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import base.BaseActivity;

import com.rensabex.artfontskeyboard.R;

import com.albelio.PrefKeys;

import java.util.ArrayList;

import app.common.AppUtils;

public class AddCustomArtEmotiActivity extends BaseActivity {

    EditText customText;
    SharedPreferences prefs;
    /**
     * Created once in onCreate and reused for every save below.
     */
    SharedPreferences.Editor prefsEditor;
    ImageView backButton, addButton, clearButton, updateButton, deleteButton;
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(AddCustomArtEmotiActivity.this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so HomeActivity
        // becomes the only one and back from it leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_add_custom_art_emoti);
        prefs = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        customText = findViewById(R.id.et_custom);
        backButton = findViewById(R.id.iv_back_custom);
        addButton = findViewById(R.id.btn_add);
        clearButton = findViewById(R.id.btn_clear);
        deleteButton = findViewById(R.id.btn_delete);
        updateButton = findViewById(R.id.btn_update);

        // Callers must send from_custom and mode, because equals is called on both below and a
        // missing extra would be null. editpos defaults to -1 and is read only in edit mode, where
        // it must be the index of an existing item.
        final String fromCustom = getIntent().getStringExtra("from_custom");
        final String mode = getIntent().getStringExtra("mode");
        final int editPosition = getIntent().getIntExtra("editpos", -1);
        ArrayList<String> arrayList;
        if (fromCustom.equals("emoti")) {
            customText.setSingleLine(true);
            if (mode.equals("edit")) {
                arrayList = AppUtils.loadStringList(prefs ,"emoti_custom");
                // Shows the item's current text, so the user edits it rather than retyping it.
                customText.setText(arrayList.get(editPosition));
                addButton.setVisibility(View.GONE);
                updateButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }
        } else {
            customText.setSingleLine(false);
            if (mode.equals("edit")) {
                arrayList = AppUtils.loadStringList(prefs ,"art_custom");
                customText.setText(arrayList.get(editPosition));
                addButton.setVisibility(View.GONE);
                updateButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so input made only of spaces or newlines
                // counts as empty: "   " becomes "" and is refused.
                String s = customText.getText().toString().trim();
                if (s.length() <= 0 || s.equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Text...!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (fromCustom.equals("emoti")) {

                    // Emoti entries are checked and stored trimmed. Typing " :) " saves ":)", and
                    // a later ":)" is refused because it already exists.
                    ArrayList<String> list = AppUtils.loadStringList(prefs ,"emoti_custom");
                    if (list.contains(s)) {
                        Toast.makeText(getApplicationContext(), "Already Exist...!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    list.add(s);
                    AppUtils.saveStringList(list, "emoti_custom", prefsEditor);
                    customText.setText("");
                    Toast.makeText(getApplicationContext(), "Successfully Added in Custom Tab...!", Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList<String> list = AppUtils.loadStringList(prefs ,"art_custom");
                    // Art entries are checked and stored as typed, untrimmed, so leading or
                    // trailing blank lines are kept, and "x" and " x" count as different entries.
                    if (list.contains(customText.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "Already Exist...!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    list.add(customText.getText().toString());
                    AppUtils.saveStringList(list, "art_custom", prefsEditor);
                    customText.setText("");
                    Toast.makeText(getApplicationContext(), "Successfully Added in Custom Tab...!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customText.setText("");
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = customText.getText().toString().trim();
                if (s.length() <= 0 || s.equals("")) {
                    Toast.makeText(getApplicationContext(), "Can't Update With Empty Text...!", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<String> list;
                // The buttons switch back to add mode only after the empty-text check passes, so
                // later taps append new entries instead of writing to editPosition again.
                addButton.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                if (fromCustom.equals("emoti")) {
                    list = AppUtils.loadStringList(prefs ,"emoti_custom");
                    // Removing and then inserting at the same index replaces the item in place and
                    // keeps the order: [a, b, c] with editpos 1 and text x becomes [a, x, c]. No
                    // duplicate check is made here.
                    list.remove(editPosition);
                    list.add(editPosition, s);
                    AppUtils.saveStringList(list, "emoti_custom", prefsEditor);
                } else {
                    list = AppUtils.loadStringList(prefs ,"art_custom");
                    list.remove(editPosition);
                    // As in add, art text is stored untrimmed.
                    list.add(editPosition, customText.getText().toString());
                    AppUtils.saveStringList(list, "art_custom", prefsEditor);
                }
                Toast.makeText(getApplicationContext(), "Successfully Updated...!", Toast.LENGTH_SHORT).show();
                customText.setText("");
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list;
                // There is no confirmation step. Because the delete button is hidden here and
                // nothing shows it again, the same index cannot be removed twice from this screen.
                customText.setText("");
                addButton.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                if (fromCustom.equals("emoti")) {
                    list = AppUtils.loadStringList(prefs ,"emoti_custom");
                    // Removing by index shifts the later items down: [a, b, c] at editpos 1
                    // becomes [a, c].
                    list.remove(editPosition);
                    AppUtils.saveStringList(list, "emoti_custom", prefsEditor);
                } else {
                    list = AppUtils.loadStringList(prefs ,"art_custom");
                    list.remove(editPosition);
                    AppUtils.saveStringList(list, "art_custom", prefsEditor);
                }
                Toast.makeText(getApplicationContext(), "Successfully Deleted...!", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
