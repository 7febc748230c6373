package com.obraren.sceneadsdk.matrix;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

public class MatrixActivity extends AppCompatActivity {
    private String sourcePackage;
    private String sourceMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;

        window.setAttributes(params);

        Bundle bundle = getIntent().getExtras();
        sourcePackage = null;
        if (bundle != null) {
            sourcePackage = bundle.getString(StringDecoder.decode(""));
            sourceMessage = bundle.getString(StringDecoder.decode(""));
        }
        LogUtils.logi(null, StringDecoder.decode("") + sourcePackage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logi(null, StringDecoder.decode(""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MatrixLauncher.publish(this, sourcePackage, sourceMessage);
        finish();
    }
}
