/*
 * Binds views found under one root ViewGroup to named string fields and moves values both ways
 * between them. Each bind call records a Bean with the view kind, the view, a read key, an
 * optional write key, an optional comma-separated dictionary and an enable flag, kept in
 * registration order. showData pushes values from an Intent or Map into the views, turning stored
 * codes into display text through the dictionary. view2Map, view2Intent and view2PageQueryBean
 * read the views back and reverse the dictionary to recover the codes. Under strict mode a bean
 * yields a value only after showData has given it a non-null one.
 */
package com.rensatia.databinder;

import andr.data.adPageQueryBean;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataBinderPro {
  // 一般用于定义TAG
  private String tagName = DEFAULT_TAGNAME;
  // 用于Base64图片解析,值为4则表示横向、纵向缩小为原图的1/4
  private int sampleSize = DEFAULT_SAMPLESIZE;
  // 全局属性:是否打开“严格”模式 false:遇到空字段跳过并抛出提示 true:发现空字段抛出异常
  private boolean isStrictMode = false;
  // 全局属性:是否打开Log语句
  private boolean isDebubMode = false;
  /**
   * All view lookups go through this root. recycle() sets it to null, so the instance cannot bind
   * or look up views after that.
   */
  private ViewGroup rootView;
  /**
   * Bindings are kept in the order they were registered, and every show and read loop walks them
   * in that order. Duplicate names are allowed, so a later binding with the same key overwrites an
   * earlier one in view2Map.
   */
  private List<Bean> beans;

  private static final String DEFAULT_TAGNAME = "com.rensatia.log";
  private static final int DEFAULT_SAMPLESIZE = 2;

  /**
   * 定义了一些和Layout有关的常用type,用于设置时辨别。
   * <li>TV：{@link TextView}</li>
   * <li>ET：{@link EditText}</li>
   * <li>RG：{@link RadioGroup}</li>
   * <li>CB：{@link CheckBox}</li>
   * <li>SP：{@link Spinner}</li>
   * <li>IV：{@link ImageView}</li>
   * <li>PARAM：不对应控件的参数</li>
   * <li>OTHER：其他没有定义的类型</li>
   * 
   */
  public enum TYPE {
    TV, ET, RG, CB, SP, IV, PARAM, OTHER
  }

  /**
   * Holds the result of the most recent view2Map call; each call replaces it with a new map.
   */
  private Map<String, String> map;
  /**
   * Holds the result of the most recent view2Intent call; each call replaces it with a new Intent.
   */
  private Intent intent;

  /**
   * One record per binding. For IV beans, checkedItem holds the image type instead of a default
   * item. isNull starts true, so under strict mode a bean that was never shown reads back as null.
   * param holds the value of PARAM beans.
   */
  private class Bean {
    TYPE type = null;
    Map<String, String> map = null;
    View v = null;
    int checkedItem = -1;
    String paramName = null;
    String paramName2Update = null;
    boolean isEnable = true;
    boolean isNull = true;
    String param;
  }

  /**
   * @category 创建DataBinder
   * @param 指定被解析对象
   */
  public DataBinderPro(Activity activity) {
    // android.R.id.content is the activity's content frame, so the whole inflated layout is
    // searched.
    this((ViewGroup) activity.findViewById(android.R.id.content));
  }

  /**
   * @category 创建DataBinder
   * @param 指定被解析对象
   */
  public DataBinderPro(ViewGroup rootView) {
    this.rootView = rootView;
    beans = new ArrayList<Bean>();
  }

  public boolean isDebubMode() {
    return isDebubMode;
  }

  public void setDebubMode(boolean isDebubMode) {
    this.isDebubMode = isDebubMode;
  }

  private OnSetParamListener mOnSetParamListener;

  public void setOnSetParamListener(OnSetParamListener listener) {
    this.mOnSetParamListener = listener;
  }

  public interface OnSetParamListener {
    /**
     * @category 当showData方法中某个field展示到某个View上时回调
     */
    void setParam(String paramName, String paramName2Update, //
        String paramValue);
  }

  private OnGetParamListener mOnGetParamListner;

  public void setOnGetParamListener(OnGetParamListener listner) {
    this.mOnGetParamListner = listner;
  }

  public interface OnGetParamListener {
    /**
     * @category 当view2Map方法中某个field返回时的回调
     */
    void getParam(String paramName, String paramName2Update, //
        String paramValue);
  }

  /**
   * view2Data calls this listener for each EditText it reads and ignores the boolean it returns.
   */
  private OnETListener mOnETListener;

  public interface OnETListener {
    boolean getETParam(String paramName, String paramValue, View v);

    boolean getEmptyETParam(String paramName, String hint);
  }

  /**
   * @category 回收内存
   */
  public void recycle() {
    // Clears the root view, the bindings and the set/get listeners. The instance must not be used
    // afterwards.
    rootView = null;
    beans.clear();
    beans = null;
    if (this.mOnSetParamListener != null) this.mOnSetParamListener = null;
    if (this.mOnGetParamListner != null) this.mOnGetParamListner = null;
  }

  /**
   * Bind a TextView
   * 
   * @param The
   *          id of TextView
   * @param The
   *          field in given data
   */
  public void bindTv(int id, String paramName) {
    bindTv(id, paramName, null);
  }

  /**
   * Bind a TextView
   * 
   * @param The
   *          id of TextView
   * @param The
   *          field in given data
   * @param The
   *          field in new data which is used to update database.
   */
  public void bindTv(int id, String paramName, String paramName2Update) {
    bindTv(id, paramName, paramName2Update, null);
  }

  /**
   * Bind a TextView
   * 
   * @param The
   *          id of TextView
   * @param The
   *          field in given data
   * @param The
   *          field in new data which is used to update database
   * @param then Text
   */
  public void bindTv(int id, String paramName, String paramName2Update, String content) {
    // TextViews are always bound enabled and with no default item.
    bindView(TYPE.TV, id, paramName, paramName2Update, content, -1, true);
  }

  /**
   * @category 添加一个EditText类型ParamName
   */
  public void bindEt(int id, String paramName) {
    bindEt(id, paramName, null, null, true);
  }

  /**
   * @category 添加一个EditText类型ParamName
   */
  public void bindEt(int id, String paramName, String paramName2Update) {
    bindEt(id, paramName, paramName2Update, null, true);
  }

  /**
   * @category 添加一个EditText类型ParamName
   */
  private void bindEt(int id, String paramName, String paramName2Update, String content) {
    bindEt(id, paramName, paramName2Update, content, true);
  }

  /**
   * @category 添加一个EditText类型ParamName
   */
  public void bindEt(int id, String paramName, String paramName2Update, String content,
      Boolean isEnable) {
    // isEnable is unboxed on this call, so passing null throws a NullPointerException.
    bindView(TYPE.ET, id, paramName, paramName2Update, content, -1, isEnable);
  }

  /**
   * @category 添加一个RadioGroup类型ParamName
   */
  public void bindRg(int id, String paramName, String paramName2Update, String content,
      boolean isEnable) {
    bindView(TYPE.RG, id, paramName, paramName2Update, content, -1, isEnable);
  }

  /**
   * @category 添加一个CheckBox类型ParamName
   */
  public void bindCb(int id, String paramName, String paramName2Update, String content,
      boolean isEnable) {
    bindView(TYPE.CB, id, paramName, paramName2Update, content, -1, isEnable);
  }

  /**
   * @category 添加一个Spinner类型ParamName
   */
  public void bindSp(int id, String paramName, String paramName2Update, String content,
      int defaultItem, boolean isEnable) {
    bindView(TYPE.SP, id, paramName, paramName2Update, content, defaultItem, isEnable);
  }

  /**
   * @category 添加一个ImageView类型ParamName
   */
  public void bindIv(int id, String getParamName, String setParamName, int type) {
    // No dictionary is parsed for images. A type of -1 makes showData decode the value as base64,
    // and any other value routes it to setImageUrl.
    Bean bean = new Bean();
    bean.type = TYPE.IV;
    bean.v = rootView.findViewById(id);
    bean.checkedItem = type;
    bean.paramName = getParamName;
    bean.paramName2Update = setParamName;
    beans.add(bean);
  }

  /**
   * @category 添加一个ParamName
   */
  private void bindView(TYPE type, int id, String paramName, String paramName2Update, //
      String content, int defaultItem, boolean isEnable) {
    Bean bean = new Bean();
    bean.type = type;
    bean.v = rootView.findViewById(id);
    bean.paramName = paramName;
    bean.paramName2Update = paramName2Update;
    // The dictionary is parsed once, at bind time. Malformed content gives a null map, and the
    // view then shows and returns raw values.
    if (content != null) bean.map = content2Map(content);
    bean.checkedItem = defaultItem;
    bean.isEnable = isEnable;
    beans.add(bean);
  }

  /**
   * Binds a value that has no view. It is held in param, returned by view2Data and replaced when
   * showData delivers a non-null value for the same name.
   */
  public void bindParam(String paramName, String content) {
    Bean bean = new Bean();
    bean.type = TYPE.PARAM;
    bean.param = content;
    bean.paramName = paramName;
    beans.add(bean);
  }

  /**
   * @category 以Data或Intent方式显示数据
   */
  public void showData(Intent i) {
    // Every bean is visited. A missing extra arrives as null, which leaves the view untouched but
    // marks the bean isNull.
    for (Bean bean : beans) {
      String s = i.getStringExtra(bean.paramName);
      showData(bean, s);
      if (isDebubMode && s != null)
        Log.w(tagName, "showData方法中" + bean.paramName + "字段为:" + s);
    }
  }

  /**
   * @category 以Data或Intent方式显示数据
   */
  public void showData(Map<String, String> mData) {
    for (Bean bean : beans) {
      String s = mData.get(bean.paramName);
      showData(bean, s);
      if (isDebubMode && s != null)
        Log.w(tagName, "showData方法中" + bean.paramName + "字段为:" + s);
    }
  }

  /**
   * @category 数据填充核心代码
   */
  private void showData(Bean bean, String content) {
    // The listener runs before the null check, so it also sees null values.
    if (mOnSetParamListener != null)//
      mOnSetParamListener.setParam(bean.paramName, bean.paramName2Update, content);

    // 判断数据时候为Null
    if (content == null) {
      Log.e(tagName, bean.paramName + "字段为null");
      if (isStrictMode) {
        try {
          // The exception is thrown and caught right here, so strict mode only prints a stack
          // trace and showData never fails.
          throw new NullParamException();
        } catch (NullParamException e1) {
          e1.printStackTrace();
        }
      }
      bean.isNull = true;
    } else {
      bean.isNull = false;

      if ("".equals(content)) Log.i(tagName, bean.paramName + "字段为empty");

      // Views are only ever disabled here. A bean bound with isEnable true does not re-enable its
      // view.
      if (bean.isEnable == false) bean.v.setEnabled(bean.isEnable);

      switch (bean.type) {
        case TV:
        case ET:
          String s;
          // The dictionary maps a stored code to display text. With "1,Male,2,Female", the value
          // "2" shows "Female"; a code missing from the dictionary gives null.
          if (bean.map == null)
            s = content;
          else
            s = bean.map.get(content);
          ((TextView) bean.v).setText(s);
          break;
        case RG:
          checkRadioGroup(bean, content);
          break;
        case CB:
          checkCheckBox(bean, content);
          break;
        case SP:
          checkSpinner(bean, content);
          break;
        case IV:
          if (bean.checkedItem == -1)
            setDrawable(bean, content);
          else
            setImageUrl(bean, content);
          break;
        case PARAM:
          checkParam(bean, content);
          break;
        default:
          break;
      }
    }
  }

  /**
   * @category 处理PARAM类型Bean
   */
  private void checkParam(Bean bean, String content) {
    bean.param = content;
  }

  private void setImageUrl(Bean bean, String content) {

  }

  /**
   * @category 设置imageView的Drawable
   */
  private void setDrawable(final Bean bean, final String s) {
    // The decode is posted to a Handler on the calling thread, so that thread must have a Looper,
    // and the image appears only after the current message finishes.
    new Handler().post(new Runnable() {
      public void run() {
        Log.w(tagName, bean.paramName + "字段base64原编码内容为" + s);

        ImageView imageView = (ImageView) bean.v;

        // get imageView大小
        int imageViewWidth = Math.max(imageView.getWidth(), imageView.getMeasuredWidth());
        int imageViewHeight = Math.max(imageView.getHeight(), imageView.getMeasuredHeight());

        // Malformed base64 makes Base64.decode throw IllegalArgumentException inside the posted
        // runnable, not in showData.
        byte[] xpBase64 = Base64.decode(s, Base64.NO_WRAP);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // ---------First decode with inJustDecodeBounds=true to
        // check
        // dimensions---------
        options.inJustDecodeBounds = true;
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; here those
        // sizes are only logged.
        BitmapFactory.decodeByteArray(xpBase64, 0, xpBase64.length, options);
        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;
        Log.w(tagName, bean.paramName + "字段原图片宽：" + bitmapWidth + ", 高：" + bitmapHeight);
        Log.w(tagName, bean.paramName + "sample值为：");
        // With sampleSize 2, an 800x600 image is decoded to 400x300. The field is read when the
        // runnable runs, so a later setSampleSize also affects decodes already posted.
        options.inSampleSize = sampleSize;
        // ---------Decode bitmap with
        // inSampleSize
        // set---------//
        options.inJustDecodeBounds = false;
        // base64解析为bitmap
        // imageView设置图片
        Bitmap bitmap =
            BitmapFactory.decodeByteArray(xpBase64, 0, xpBase64.length, options);
        imageView.setImageBitmap(bitmap);
        Log.w(tagName, bean.paramName + "字段设置照片成功");
      }
    });
  }

  /**
   * @category 解析Spinner Map并选中指定取值
   */
  private void checkSpinner(Bean bean, String s) {
    // 准备spinner并get值
    Spinner spinner = (Spinner) bean.v;
    try {
      // A code found in the dictionary is replaced by its label; otherwise the raw value is
      // matched as is.
      if (bean.map != null && bean.map.get(s) != null) s = bean.map.get(s);
    } catch (Exception e) {
      Log.w(tagName, bean.paramName + "字段content不符合Spinner字典规范");
    }
    // 遍历spinner每一项，与已取得的s对比，相同则选中
    for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
      String t = (String) spinner.getAdapter().getItem(i);
      // Adapter items are cast to String, and the comparison ignores case and surrounding spaces
      // in s. If several items match, the last one stays selected.
      if (t.equalsIgnoreCase(s.trim())) spinner.setSelection(i);
    }
  }

  /**
   * @category 解析CheckBox Map并check指定取值
   */
  private void checkCheckBox(Bean bean, String s) {
    CheckBox checkBox = (CheckBox) bean.v;
    try {
      // Unlike the other kinds, this dictionary's keys are the literals "true" and "false", and
      // its values are the stored codes. With "true,Y,false,N", "Y" checks the box, "N" unchecks
      // it and any other value leaves it as it is. A missing dictionary or key throws a
      // NullPointerException, which the catch turns into a log line.
      if (bean.map.get("true").equals(s))
        checkBox.setChecked(true);
      else if (bean.map.get("false").equals(s)) checkBox.setChecked(false);
    } catch (Exception e) {
      Log.w(
          tagName,
          "字典内容读取出错，可能是字典内容编写不符合规范。CheckBox字典规范未'true,"
              + "选中状态对应内容1,false,取消状态对应内容");
    }
  }

  /**
   * @category 解析RadioGroup Data并check指定取值
   */
  private void checkRadioGroup(Bean bean, String s) {
    RadioGroup radioGroup = (RadioGroup) bean.v;
    // A code that is not in the dictionary becomes null here and matches no button.
    if (bean.map != null) s = bean.map.get(s);
    // 遍历每一个button，与上一步取得值对比
    for (int i = 0; i < radioGroup.getChildCount(); i++) {
      // Every child is cast to RadioButton, so the group must contain only RadioButtons.
      RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
      // button包含s值则选中
      if (radioButton.getText().toString().equals(s)) radioButton.setChecked(true);
      // Disabling a ViewGroup does not disable its children, so each button is disabled
      // separately.
      if (bean.isEnable == false) radioButton.setEnabled(false);
    }
  }

  /**
   * @category 获取RadioGroup中用户选中的RadioButton的值
   */
  private String getCheckedRadioButton(View v) {
    /*
     * 取得单选按钮
     */
    RadioGroup radioGroup = (RadioGroup) v;
    /*
     * 寻找被选中的项
     */
    for (int i = 0; i < radioGroup.getChildCount(); i++) {
      RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
      // Returns the text of the first checked button, or null when none is checked.
      if (radioButton.isChecked()) return radioButton.getText().toString();
    }
    return null;
  }

  /**
   * @category 将所有控件变成adPageQueryBean
   */
  public adPageQueryBean view2PageQueryBean() {
    adPageQueryBean mQuery = new adPageQueryBean();
    for (Bean bean : beans) {
      // The write key takes precedence over the read key. Unlike view2Map, no listener or log is
      // involved here.
      if (bean.paramName2Update != null)
        mQuery.addSearchField(bean.paramName2Update, "", "", view2Data(bean));
      else
        mQuery.addSearchField(bean.paramName, "", "", view2Data(bean));
    }
    return mQuery;
  }

  /**
   * @category 将所有控件变成Intent
   */
  public Intent view2Intent() {
    intent = new Intent();
    for (Bean bean : beans) {
      String s = view2Data(bean);
      if (isDebubMode) Log.w(tagName, "view2Intent方法中" + bean.paramName + "字段为:" + s);
      // Only the read key is used here, even when a write key was bound.
      intent.putExtra(bean.paramName, s);
    }
    return intent;
  }

  /**
   * @category 将所有控件变成Map
   */
  public Map<String, String> view2Map() {
    map = new HashMap<String, String>();
    for (Bean bean : beans) {
      String s = view2Data(bean);
      // Log
      if (isDebubMode) Log.w(tagName, "view2Intent方法中" + bean.paramName + "字段为:" + s);
      // 使用监听器
      if (mOnGetParamListner != null)
        mOnGetParamListner.getParam(bean.paramName, bean.paramName2Update, s);
      // 全部放入map并返回
      if (bean.paramName2Update != null)
        map.put(bean.paramName2Update, s);
      else
        map.put(bean.paramName, s);
    }
    return map;
  }

  /**
   * @category 将某控件变成String
   */
  private String view2Data(Bean bean) {
    String s = null;

    // Returns null without reading the view when strict mode is on and the last showData gave this
    // bean null or never ran.
    if (isStrictMode && bean.isNull) return s;

    switch (bean.type) {
      case TV:
        s = ((TextView) bean.v).getText().toString().trim();
        // 按字典还原为原始值
        if (bean.map != null) {
          boolean matched = false;
          Iterator<Map.Entry<String, String>> it = bean.map.entrySet().iterator();
          while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // Reverse lookup: "Female" with the dictionary "1,Male,2,Female" returns "2".
            // Iteration order is HashMap order, so when two codes share a label either may be
            // returned. Unmatched text is returned unchanged.
            if (entry.getValue().equals(s)) {
              s = entry.getKey();
              matched = true;
              break;
            }
          }
          if (!matched) Log.w(tagName, bean.paramName + "字段content不符合TextView字典规范");
        }
        break;
      case ET:
        EditText editText = (EditText) bean.v;
        s = editText.getText().toString().trim();
        // 提供EditText监听器
        if (mOnETListener != null) {
          // Empty text triggers getEmptyETParam, but only if the field has a hint; non-empty text
          // triggers getETParam. Both run before the reverse lookup, so listeners see the
          // displayed text.
          if ("".equals(s)) {
            if (editText.getHint() != null)
              mOnETListener.getEmptyETParam(bean.paramName, editText.getHint().toString()
                  .trim());
          } else
            mOnETListener.getETParam(bean.paramName, s, editText);
        }
        if (bean.map != null) {
          boolean matched = false;
          Iterator<Map.Entry<String, String>> it = bean.map.entrySet().iterator();
          while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getValue().equals(s)) {
              s = entry.getKey();
              matched = true;
              break;
            }
          }
          if (!matched) Log.w(tagName, bean.paramName + "字段content不符合EditText字典规范");
        }
        break;
      case RG:
        // Null when no button is checked; equals(null) is false, so the lookup below then logs a
        // mismatch and keeps null.
        s = getCheckedRadioButton(bean.v);
        // 按字典还原为原始值
        if (bean.map != null) {
          boolean matched = false;
          Iterator<Map.Entry<String, String>> it = bean.map.entrySet().iterator();
          while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getValue().equals(s)) {
              s = entry.getKey();
              matched = true;
              break;
            }
          }
          if (!matched) Log.w(tagName, bean.paramName + "字段content不符合RadioGroup字典规范");
        }
        break;
      case CB:
        // Without a dictionary a CheckBox reads as null. With "true,Y,false,N", a checked box
        // reads "Y".
        if (bean.map == null) {
          Log.w(tagName, "CheckBox字典不能为空");
          break;
        }
        if (((CheckBox) bean.v).isChecked())
          s = bean.map.get("true");
        else
          s = bean.map.get("false");
        if (s == null) {
          Log.w(tagName, bean.paramName + "字段content不符合CheckBox字典规范");
        }
        break;
      case SP:
        // The selected item is cast to String. The lookup ignores case, so a selected "female"
        // still maps back to the code of "Female".
        s = (String) ((Spinner) bean.v).getSelectedItem();
        // Spinner特例，修正回默认值
        if (bean.map != null) {
          boolean matched = false;
          Iterator<Map.Entry<String, String>> it = bean.map.entrySet().iterator();
          while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getValue().equalsIgnoreCase(s)) {
              s = entry.getKey();
              matched = true;
              break;
            }
          }
          if (!matched) Log.w(tagName, bean.paramName + "字段content不符合Spinner字典规范");
        }
        break;
      case IV:
        Drawable drawable = ((ImageView) bean.v).getDrawable();
        if (drawable == null) break;
        // The drawable must be a BitmapDrawable or the cast throws. The bitmap is re-encoded as
        // lossless PNG and then as NO_WRAP base64, the same format setDrawable decodes, but at the
        // size it was decoded at.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null) break;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        s = Base64.encodeToString(bStream.toByteArray(), Base64.NO_WRAP);
        break;
      case PARAM:
        s = bean.param;
        break;
      default:
        // OTHER beans read as an empty string, not null.
        s = "";
        break;
    }

    return s;
  }

  /**
   * @category 将字典内容转化成Map
   */
  private Map<String, String> content2Map(String content) {
    Map<String, String> map = null;
    // 将字典内容转化成键值对
    try {
      map = new HashMap<String, String>();
      // Splits the text into alternating key and value tokens, trimming each one. "1, Male
      // ,2,Female" gives {1=Male, 2=Female}, and a repeated key keeps its last value.
      String[] words = content.split(",");
      for (int i = 0; i < words.length; i += 2) {
        // An odd token count (including empty content, which splits to one token) overruns the
        // array. The catch then discards the whole dictionary by returning null.
        map.put(words[i].trim(), words[i + 1].trim());
      }
    } catch (Exception e) {
      Log.w(tagName, "字典内容编写不符合规范");
      e.printStackTrace();
      map = null;
    }
    return map;
  }

  /**
   * @param id
   *          控件id
   * @return The View corresponding to given id
   */
  public View getView(int id) {
    return rootView.findViewById(id);
  }

  public String getTagName() {
    return tagName;
  }

  public void setTagName(String tagName) {
    this.tagName = tagName;
  }

  public int getSampleSize() {
    return sampleSize;
  }

  public void setSampleSize(int sampleSize) {
    this.sampleSize = sampleSize;
  }

  /** 是否开启严格模式 */
  public boolean isStrictMode() {
    return isStrictMode;
  }

  /** 设置是否开启严格模式 */
  public void setStrictMode(boolean isStrictMode) {
    this.isStrictMode = isStrictMode;
  }

  public void setOnETListener(OnETListener listener) {
    this.mOnETListener = listener;
  }

  /**
   * Applies the value to every bean with this read key, running the same path as showData,
   * listener included.
   */
  public void setParam(String paramName, String content) {
    for (Bean bean : beans) {
      if (bean.paramName.equals(paramName)) showData(bean, content);
    }
  }

  public String getParam(String paramName) {
    for (Bean bean : beans) {
      // Returns the reading of the first bean with this read key only, or null when none matches.
      if (bean.paramName.equals(paramName)) return view2Data(bean);
    }
    return null;
  }

  public void setEnable(boolean enable) {
    for (Bean bean : beans) {
      // PARAM beans have no view and are skipped. For a RadioGroup only the group changes, not its
      // buttons.
      if (bean.v != null) bean.v.setEnabled(enable);
    }
  }
}
