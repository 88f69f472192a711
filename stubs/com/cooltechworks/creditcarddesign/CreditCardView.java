// Stand-in for the credit-card-view library's CreditCardView (the library is not served by any
// repository the build can use). It is a dark blue vertical LinearLayout with three white
// TextViews: holder name, card number and expiry.
package com.cooltechworks.creditcarddesign;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CreditCardView extends LinearLayout {
    private TextView holderNameView;
    private TextView numberView;
    private TextView expiryView;

    public CreditCardView(Context context) {
        super(context);
        init(context);
    }

    public CreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF1A237E);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        numberView = addLine(context, 20f);
        holderNameView = addLine(context, 16f);
        expiryView = addLine(context, 14f);
    }

    private TextView addLine(Context context, float textSizeSp) {
        TextView tv = new TextView(context);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(textSizeSp);
        addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setCardHolderName(String name) {
        holderNameView.setText(name);
    }

    public void setCardNumber(String number) {
        numberView.setText(number);
    }

    public void setCardExpiry(String expiry) {
        expiryView.setText(expiry);
    }
}
