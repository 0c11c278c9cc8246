/*
 * Lets the driver enter a company name, prefilled from the stored driver, and returns it to the
 * caller. Submitting a non-empty trimmed name finishes with result 1 and the name under
 * "intentkey_curcomp_name", which DriverInfoActivity keeps for its upload. Back finishes with
 * RESULT_OK and no data.
 */
package com.soldanor.activity.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.util.CommonUtils;

public class DriverInfoCompany extends BaseActivity {
    private EditText companyEdit;
    private Button submitButton;

    @Override
    protected final void findViews() {
        super.findViews();
        companyEdit = (EditText) findViewById(R.id.driver_info_company_edittext);
        submitButton = (Button) findViewById(R.id.driver_info_company_submit_button);
        // Prefills only when the stored value is non-empty, so the field otherwise keeps its
        // layout default.
        if (!CommonUtils.isEmpty(this.app.getDriver().getDriverHad())) {
            companyEdit.setText(this.app.getDriver().getDriverHad());
        }
    }

    @Override
    protected final void setListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected final void initData() {
        titleView.setText(R.string.title_driver_info_company_activity);
    }

    @Override
    protected final void initLayout() {
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setBackgroundResource(R.drawable.title_back_selector);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver_info_company);
        super.onCreate(savedInstanceState);
    }

    /**
     * RESULT_OK rather than 1 marks a cancel, since DriverInfoActivity only reads a company name
     * when the code is 1.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                onBackPressed();
                break;
            case R.id.driver_info_company_submit_button:
                // Whitespace-only input counts as empty, shows a toast and keeps the screen open.
                if (CommonUtils.isEmpty(companyEdit.getText().toString().trim())) {
                    showToastFromResource(R.string.toast_driver_info_company_null, 0);
                    return;
                }
                Intent data = new Intent();
                data.putExtra("intentkey_curcomp_name" , companyEdit.getText().toString().trim());
                setResult(1, data);
                finish();
                break;
        }
    }
}
