/*
 * Compound text field: a LinearLayout that inflates a layout holding an EditText between a left
 * icon and a right icon, and passes text, hint and focus calls through to the EditText. The
 * constructor copies XML attributes into fields, then init() applies them and wires the focus,
 * text and click listeners. The right icon serves both as a clear button and as an error marker.
 * Listeners show it while the focused field holds text, and clicking it empties the field.
 * setError() swaps in the error image and shakes the field, then puts the clear image back later.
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

public class TchEditText extends LinearLayout {

    private static final int IMG_CLEAR = R.drawable.btn_text_clear;
    private static final int IMG_ERROR = R.drawable.btn_text_error;
    /**
     * Resource id of the left icon, or -1 when the attribute is absent, in which case init()
     * leaves the icon's background untouched.
     */
    int leftImageId;
    private boolean isPassword; // 密码输入
    private boolean isNumber; // 数字输入
    private boolean hasUnderline; // 是否有下划线
    private String hint;

    /**
     * These fields are filled by ViewUtils.inject in init() and stay null until then, so no code
     * may touch them before the constructor has called init().
     */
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
    public TchEditText(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        // Attributes are read by index into the tch_edittext styleable. The TypedArray is recycled
        // straight away, so every value is copied into a field first, and init() must run after
        // this block.
        TypedArray ta = mContext.obtainStyledAttributes(attrs,
                R.styleable.tch_edittext);
        leftImageId = ta.getResourceId(0, -1);
        isPassword = ta.getBoolean(2, false);
        isNumber = ta.getBoolean(3, false);
        hasUnderline = ta.getBoolean(5, false);
        hint = ta.getString(4);
        ta.recycle();
        init();
    }

    /**
     * 解析组件的xml布局，根据自定义的属性进行配置
     */
    private void init() {
        // Passing this as root attaches the inflated children to this layout, so the returned
        // rootView is this widget itself.
        rootView = LayoutInflater.from(mContext).inflate(
                R.layout.widget_tchedittext, this);
        ViewUtils.inject(this, rootView);
        if (hint != null) {
            setHint(hint);
        }
        if (leftImageId != -1) {
            mLeftImage.setBackgroundResource(leftImageId);
        }
        mRightImage.setBackgroundResource(IMG_CLEAR);
        if (isNumber) {
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // This runs after the number branch, and setInputType replaces the whole type, so with
        // both flags set the field becomes a masked text field, not a numeric one.
        if (isPassword) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // 设置焦点改变事件
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            // Losing focus always hides the right icon, even when it currently shows the error
            // image from setError().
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

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (s.length() > 0) {
                }
            }

            // This reacts only while the field is focused, so an unfocused setText leaves the icon
            // as it was. Example: typing "a" into the focused field shows the clear image
            // (replacing any error image), and deleting it hides the icon.
            @Override
            public void afterTextChanged(Editable s) {
                if (mEditText.isFocused()) {// 输入框是否有焦点
                    if (s.toString().length() > 0) { // 输入框中有内容
                        mRightImage.setBackgroundResource(IMG_CLEAR);
                        mRightImage.setVisibility(View.VISIBLE);
                    } else { // 输入框中是空值
                        mRightImage.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        mRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged with length 0, which hides the icon
                // when the field has focus.
                mEditText.setText("");
            }
        });
        // Without the background drawable, the EditText's default underline is no longer drawn.
        if (!hasUnderline) {
            mEditText.setBackgroundResource(0);
            mEditText.setBackgroundDrawable(null);
        }
    }

    /**
     * 设置异常状态，提前变现出来，会进行抖动动画
     */
    public void setError() {
        // The error image appears at once and the EditText shakes. When the shake ends, a 1000 ms
        // delay restores the clear image and hides the icon only if the field is empty. With text
        // present, the icon stays visible even when the field is unfocused.
        mRightImage.setVisibility(View.VISIBLE);
        mRightImage.setBackgroundResource(IMG_ERROR);
        Animation anim = AnimationUtils.loadAnimation(mContext,
                R.anim.anim_shake);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRightImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRightImage.setBackgroundResource(IMG_CLEAR);
                        if (getTextLength() == 0) {
                            mRightImage.setVisibility(View.INVISIBLE);
                        }
                    }
                }, 1000);
            }
        });
        mEditText.startAnimation(anim);
    }

    public TchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TchEditText(Context context) {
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
     * This only turns multiline on. Passing false leaves the current line mode unchanged.
     */
    public void setMultiline(boolean isMulti) {
        if (isMulti) {
            mEditText.setSingleLine(false);
        }
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Used by the delayed runnable in setError() to decide whether to hide the icon.
     */
    private int getTextLength() {
        return mEditText.getText().toString().length();
    }

    /**
     * 设置输入框的焦点
     *
     * @return
     */
    public boolean requestEtFocus() {
        // Focus goes to the inner EditText, not to this layout, so the focus listener set in
        // init() runs.
        return mEditText.requestFocus();
    }
}
