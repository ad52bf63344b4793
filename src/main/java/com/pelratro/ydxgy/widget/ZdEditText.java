/*
 * Compound text field built on the same layout and styleable as its sibling widget: an EditText
 * between a left icon and a right icon that acts as both clear button and error marker. The
 * constructor reads the left icon and the input-type flags, then init() inflates the layout,
 * injects the views and wires the listeners. beforeTextChanged and onTextChanged together set the
 * right icon on each edit, the first based on the old text and the second on the new. setError()
 * shows the error image and shakes the field, with no timed reset.
 */
package com.pelratro.ydxgy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelratro.ydxgy.R;

public class ZdEditText extends LinearLayout {

    private static final int IMG_CLEAR = R.drawable.btn_text_clear;
    private static final int IMG_ERROR = R.drawable.btn_text_error;
    int leftImageId;
    boolean isPassword;
    boolean isNumber;

    @ViewInject(R.id.content)
    EditText mEditText;
    @ViewInject(R.id.leftImage)
    ImageView mLeftImage;
    @ViewInject(R.id.rightImage)
    ImageView mRightImage;
    View rootView;
    Context mContext;

    /**
     * 获取自定属性配置
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ZdEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        TypedArray ta = mContext.obtainStyledAttributes(attrs,
                R.styleable.tch_edittext);
        // Index-based reads from tch_edittext, where -1 marks a missing left icon. Only these
        // three attributes are read, so any hint or underline setting in the XML is not applied
        // here.
        leftImageId = ta.getResourceId(0, -1);
        isPassword = ta.getBoolean(2, false);
        isNumber = ta.getBoolean(3, false);
        ta.recycle();
        init();
    }

    /**
     * 解析组件的xml布局，根据自定义的属性进行配置
     */
    private void init() {
        rootView = LayoutInflater.from(mContext).inflate(
                R.layout.widget_tchedittext, this);
        // Fills the @ViewInject fields. Nothing may use them before this call.
        ViewUtils.inject(this, rootView);
        if (leftImageId != -1) {
            mLeftImage.setBackgroundResource(leftImageId);
        }
        mRightImage.setBackgroundResource(IMG_CLEAR);
        if (isPassword) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // This runs after the password branch and replaces the whole input type, so with both
        // flags set the field ends up numeric and unmasked.
        if (isNumber) {
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // 设置焦点改变事件
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            // Losing focus always hides the right icon, including an error image.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 输入框是否有焦点，且输入框中有文本
                if (hasFocus && mEditText.getText().length() > 0) {
                    mRightImage.setVisibility(View.VISIBLE);
                } else {
                    mRightImage.setVisibility(View.INVISIBLE);
                }
            }
        });

        // 添加文本改变事件
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Sets the final icon state for the new text while focused. Example: "ab" to "abc"
                // keeps the clear image visible, and "a" to "" hides it. When the field is
                // unfocused, this does nothing, and the hide from beforeTextChanged stands.
                if (mEditText.isFocused()) {// 输入框是否有焦点
                    if (s.length() > 0) { // 输入框中有内容
                        mRightImage.setBackgroundResource(IMG_CLEAR);
                        mRightImage.setVisibility(View.VISIBLE);
                    } else { // 输入框中是空值
                        mRightImage.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // This sees the old text. The icon is shown only while the field is focused, so
                // an unfocused setText hides it.
                if (mEditText.isFocused() && s.length() > 0) {
                    mRightImage.setVisibility(View.VISIBLE);
                    mRightImage.setBackgroundResource(IMG_CLEAR);
                } else {// 输入框中没有文本
                    mRightImage.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // beforeTextChanged shows the icon for the old text when focused. onTextChanged then hides it
                // if the field is focused.
                mEditText.setText("");
            }
        });
    }

    /**
     * 设置异常状态，提前变现出来，会进行抖动动画
     */
    public void setError() {
        // The error image stays until a focused edit resets it to the clear image, or until a
        // focus change or an unfocused edit hides the icon.
        mRightImage.setVisibility(View.VISIBLE);
        mRightImage.setBackgroundResource(IMG_ERROR);
        Animation anim = AnimationUtils.loadAnimation(mContext,
                R.anim.anim_shake);
        mEditText.startAnimation(anim);
    }

    public ZdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZdEditText(Context context) {
        this(context, null, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setText(String s) {
        mEditText.setText(s);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    /**
     * This only enables multiline. Passing false changes nothing.
     */
    public void setMultiline(boolean isMulti) {
        if (isMulti) {
            mEditText.setSingleLine(false);
        }
    }
}
