/*
 * A framed text input made of a left icon, an EditText and a clear button, all inflated from
 * widget_edittext in initView. The setup methods apply the icon or hide it, set the hint, set the
 * input type and decide on the clear behaviour. Clicking the clear button empties the text. The
 * text watcher and focus listener that drive the clear button are attached only when
 * setClearButtonEnabled(true) is called.
 */
package com.briteza.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briteza.R;

public class MyEditText extends FrameLayout implements View.OnClickListener {
    EditText inputField;
    ImageView clearButton;
    private Context context;
    private ImageView leftImage;
    private TextWatcher inputWatcher;

    private void initView() {
        // The watcher is created once, before inflation, and kept so that setClearButtonEnabled
        // can attach this same instance.
        inputWatcher = new ClearButtonTextWatcher(this);
        View mView = (LayoutInflater.from(context)).inflate(R.layout.widget_edittext, null);
        addView(mView);
        leftImage = (ImageView) mView.findViewById(R.id.we_iv_left);
        inputField = (EditText) mView.findViewById(R.id.we_et_input);
        clearButton = (ImageView) mView.findViewById(R.id.we_iv_clear);
        // The clear button is the only view wired to onClick here, so onClick does not check which
        // view was clicked.
        clearButton.setOnClickListener(this);
    }

    public MyEditText(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setupWithHintRes(int leftImageRes, int inputHintRes, boolean clearButtonEnabled, int inputType) {
        setLeftImage(leftImageRes);
        setInputHint(inputHintRes);
        setClearButtonEnabled(clearButtonEnabled);
        setInputType(inputType);
    }

    public void setupWithHintText(int leftImageRes, String inputHint, boolean clearButtonEnabled, int inputType) {
        setLeftImage(leftImageRes);
        setInputHint(inputHint);
        setClearButtonEnabled(clearButtonEnabled);
        setInputType(inputType);
    }

    public void setupWithHintNoIcon(int inputHintRes, boolean clearButtonEnabled, int inputType) {
        // INVISIBLE rather than GONE keeps the icon's space, so the text stays in the same place
        // as in the icon variants.
        this.leftImage.setVisibility(INVISIBLE);
        setInputHint(inputHintRes);
        setClearButtonEnabled(clearButtonEnabled);
        setInputType(inputType);
    }

    public void setupWithTextNoIcon(String inputHint, boolean clearButtonEnabled, int inputType) {
        this.leftImage.setVisibility(INVISIBLE);
        setInputHint(inputHint);
        setClearButtonEnabled(clearButtonEnabled);
        setInputType(inputType);
    }

    public void setLeftImage(int leftImageRes) {
        this.leftImage.setImageResource(leftImageRes);
    }

    public void setInputHint(int inputHintRes) {
        this.inputField.setHint(inputHintRes);
    }

    public void setInputHint(String inputHint) {
        this.inputField.setHint(inputHint);
    }

    public void setInputType(int inputType) {
        this.inputField.setInputType(inputType);
    }

    public void setInputText(String s) {
        this.inputField.setText(s);
    }

    public String getText() {
        return inputField.getText().toString();
    }

    /**
     * Passing false removes nothing that was attached before. Each call with true adds the shared
     * watcher again and replaces the focus listener.
     */
    public void setClearButtonEnabled(boolean enabled) {
        if (enabled) {
            inputField.addTextChangedListener(this.inputWatcher);
            this.inputField.setOnFocusChangeListener(new ClearButtonFocusListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        inputField.setText("");
    }
}
