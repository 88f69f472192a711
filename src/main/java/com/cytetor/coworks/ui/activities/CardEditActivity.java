/*
 * Shows a card form and, when save is tapped, returns the trimmed field values to the caller as
 * result extras, then closes.
 */
package com.cytetor.coworks.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.cytetor.coworks.R;

/**
 * Card entry: returns the holder, number, expiry (MM/YY) and CVV; an empty CVV is returned as none.
 */
public class CardEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_edit);
        findViewById(R.id.card_save_button).setOnClickListener(v -> {
            // Trimmed first, so a CVV of only spaces also becomes empty and is returned as no
            // value.
            String cvv = text(R.id.card_cvv_edit);
            // This is the only place a result is set; leaving without saving gives the caller
            // RESULT_CANCELED with no extras.
            setResult(RESULT_OK, new Intent()
                    .putExtra("card_holder_name", text(R.id.card_holder_name_edit))
                    .putExtra("card_number", text(R.id.card_number_edit))
                    .putExtra("card_expiry", text(R.id.card_expiry_edit))
                    .putExtra("card_cvv", cvv.isEmpty() ? null : cvv));
            finish();
        });
    }

    private String text(int editTextId) {
        // Drops surrounding whitespace, so " 123 " becomes "123", while inner spaces are kept.
        return ((EditText) findViewById(editTextId)).getText().toString().trim();
    }
}
