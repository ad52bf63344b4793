/*
 * Starts the recognition engine when the activity is created and hands it through an intent extra
 * to either a scanning screen or a photo screen. Settings for those screens are passed in static
 * fields before launch, and results come back as a CardInfo extra plus static bitmaps. For a
 * scanned ID card, the recognized fields are copied into this activity's intent, which is returned
 * as the result before the activity finishes. The same engine instance is released in onDestroy.
 */
package com.syrirex.rt.read;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.syrirex.CardInfo;
import com.syrirex.TFieldID;
import com.syrirex.TRECAPIImpl;
import com.syrirex.TStatus;
import com.syrirex.TengineID;
import com.rensatia.library.R;
import com.turui.bank.ocr.CaptureActivity;
import com.ui.card.TRCardScan;

public class IDCardActivity extends Activity {
    /**
     * Labels for the photo-ID, scan-ID and licence-plate modes.
     */
    private static final String m_Countries[] =
            {"身份证拍照", "身份证扫描","车牌"};
    private ArrayAdapter adapter;

    private Spinner spinnerCardNumber;
    public String TimeKey = "";
    /**
     * Chooses the engine and which screen to launch; it stays TUNCERTAIN until onCreate sets it.
     */
    private TengineID ScanIDType=TengineID.TUNCERTAIN;
    private Boolean isScanMode = false; //false 是拍照, true 是扫描

    OCRFORBITMAP ocrforbitmap = new OCRFORBITMAP();
    OCRFORPATH ocrforpath = new OCRFORPATH();

    /**
     * Started in onCreate, handed to the launched screen as the "engine" extra, and cleared in
     * onDestroy.
     */
    private TRECAPIImpl engineDemo = new TRECAPIImpl();


    /**
     * Joins the external storage root and the name with a slash, so "a.jpg" becomes
     * "<root>/a.jpg".
     */
    public String getImageFromSDcard(String fileName) {
        String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
        String imgpath = SDCARD_ROOT_PATH + "/" + fileName;
        return imgpath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_readcard_activity);

        // 用引擎的TimeKey初始化引擎
        engineDemo.TR_GetEngineTimeKey();
        // The engine starts with its own time key. On timeout or failure only a toast is shown,
        // and the screen is still launched.
        TStatus tStatus = engineDemo
                .TR_StartUP(this, engineDemo.TR_GetEngineTimeKey());

        if (tStatus == TStatus.TR_TIME_OUT) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(getBaseContext(), "引擎过期", 0).show();
        } else if (tStatus == TStatus.TR_FAIL) {
            Toast.makeText(getBaseContext(), "引擎初始化失败", 0).show();
        }

        // Together with isScanMode = true, this makes the condition below true, so CaptureActivity
        // is the screen launched.
        ScanIDType = TengineID.TIDCARD2; //这个option是2代证识别的，别的识别，参考枚举类
        isScanMode = true;

        // Bank cards and ID cards in scan mode go to CaptureActivity; photo mode and every other
        // type go to TRCardScan.
        if (ScanIDType == TengineID.TIDBANK || (ScanIDType == TengineID.TIDCARD2 && isScanMode)) {
            // 银行卡或2代证扫描
            CaptureActivity.tengineID = ScanIDType;
            CaptureActivity.ShowCopyRightTxt = "由示例科技提供技术支持";
            Intent it = new Intent(this, CaptureActivity.class);
            it.putExtra("engine", engineDemo);
            // The request code is 0, and onActivityResult does not check it.
            startActivityForResult(it, 0);
        } else {
            TRCardScan.SetEngineType(ScanIDType);
            TRCardScan.isOpenProgress = true;
            TRCardScan.ShowCopyRightTxt = "由示例科技提供技术支持";
            Intent it = new Intent(this, TRCardScan.class);
            it.putExtra("engine", engineDemo);
            startActivityForResult(it, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data, nothing happens and this activity stays open.
        if (data != null) {
            CardInfo cardinfo = (CardInfo) data.getSerializableExtra("cardinfo");


            // Branches on resultCode alone; the screen's result constants decide which branch
            // runs.
            if (resultCode == CaptureActivity.RESULT_SCAN_BANK_OK) // 扫描银行卡
            {
                if (CaptureActivity.tengineID == TengineID.TIDBANK) {
                    // 通过 CaptureActivity 类 的SmallBitmap成员和TakeBitmap成员取得
                    Bitmap bitmap = CaptureActivity.SmallBitmap;
                    Bitmap bitmap1 = CaptureActivity.TakeBitmap;
                }
                //  获得字符串
                String dis = cardinfo.getAllinfo();
                if (cardinfo.GetError() != null) {
                    dis += "error=" + cardinfo.GetError();
                }

            } else if (resultCode == CaptureActivity.RESULT_SCAN_IDCAD_OK) //  扫描 2代证
            {
                Bitmap bitmap = CaptureActivity.SmallBitmap;
                Bitmap bitmap1 = CaptureActivity.TakeBitmap;
                String dis = cardinfo.getAllinfo();
                if (cardinfo.GetError() != null) {
                    dis += "error=" + cardinfo.GetError();
                }
                // Reuses the intent that started this activity, so the caller gets its own extras
                // back along with the six recognized ID fields.
                Intent intent = getIntent();
                //将额外数据添加到intent对象中
                intent.putExtra("sfzh", cardinfo.getFieldString(TFieldID.NUM));
                intent.putExtra("xingming", cardinfo.getFieldString(TFieldID.NAME));
                intent.putExtra("xingbie", cardinfo.getFieldString(TFieldID.SEX));
                intent.putExtra("minzu", cardinfo.getFieldString(TFieldID.FOLK));
                intent.putExtra("csrq", cardinfo.getFieldString(TFieldID.BIRTHDAY));
                intent.putExtra("zhuzhi", cardinfo.getFieldString(TFieldID.ADDRESS));

                // -1 is Activity.RESULT_OK.
                setResult(-1, intent);
                finish();

            } else if (resultCode == CaptureActivity.RESULT_SCAN_CANCLE) // 取消回调
            {
                // No result is set first, so the caller receives RESULT_CANCELED.
                finish();

            } else if (resultCode == TRCardScan.RESULT_GET_CARD_OK) //拍照， 获取识别结果
            {

                // Photo-mode images arrive through TRCardScan static fields. This branch does not
                // finish the activity.
                Bitmap bitmap = TRCardScan.HeadImgBitmap;
                Bitmap bitmap1 = TRCardScan.TakeBitmap;

                String dis = "拍照识别结果\n" + cardinfo.getAllinfo();
                if (cardinfo.GetError() != null) {
                    dis += "error=" + cardinfo.GetError();
                }

            } else if (resultCode == TRCardScan.RESULT_GET_CARD_CANCLE) { //识别取消

            }
        }
    }

    @Override
    protected void onDestroy() {
        // 释放引擎
        engineDemo.TR_ClearUP();
        // The engine is released before the activity is torn down.
        super.onDestroy();
    }


}
