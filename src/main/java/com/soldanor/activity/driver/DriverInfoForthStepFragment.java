/*
 * Shows the last step of the driver-info flow: a submit button plus two tappable rows that open
 * sub-screens or end the flow. The host must be a DriverInfoActivity, cast in onAttach, and its
 * app driver record decides both the submit button's label and whether the company row appears.
 * Sub-screens are started from the host activity with request codes 16 and 17, so their results
 * arrive at the host rather than at this fragment.
 */
package com.soldanor.activity.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanor.activity.util.CommonUtils;

public class DriverInfoForthStepFragment extends Fragment implements View.OnClickListener {
    private DriverInfoActivity activity;
    private Button submitButton;
    private LinearLayout companyLayout;
    private LinearLayout daijiaLayout;
    private TextView driverHadText;

    public DriverInfoForthStepFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException under any other activity; onClick and onCreateView
        // read activity.app through this field, so they need onAttach to have run first.
        this.activity = (DriverInfoActivity) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131034406:
                getActivity().startActivityForResult(new Intent(getActivity(), DriverInfoCompany.class), 16);
                break;

            case 2131034408:
                getActivity().startActivityForResult(new Intent(getActivity(), DriverInfoDaijiaActivity.class), 17);
                break;

            case 2131034244:
                // A driver with companyId above zero, e.g. 3, only closes the screen with
                // RESULT_CANCELED; a companyId of 0 or less goes to the host's submitModifyInfo
                // instead.
                if (activity.app.getDriver().getCompanyId() > 0) {
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                } else {
                    activity.submitModifyInfo();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(2130903111, null);

        submitButton = (Button) view.findViewById(2131034244);
        companyLayout = (LinearLayout) view.findViewById(2131034406);
        daijiaLayout = (LinearLayout) view.findViewById(2131034408);
        driverHadText = (TextView)view.findViewById(2131034407);

        // Same companyId test as in onClick, so the swapped label matches the branch the button
        // will take.
        if (activity.app.getDriver().getCompanyId() > 0) {
            submitButton.setText(2131427735);
        }

        // The company row is shown only when getDriverHad has text, and then displays that text;
        // otherwise it is GONE and cannot be tapped.
        if (CommonUtils.isEmpty(activity.app.getDriver().getDriverHad())) {
            companyLayout.setVisibility(View.GONE);
        } else {
            companyLayout.setVisibility(View.VISIBLE);
            driverHadText.setText(activity.app.getDriver().getDriverHad());
        }

        // All three views share this fragment as listener, and onClick tells them apart by view
        // id.
        submitButton.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        daijiaLayout.setOnClickListener(this);

        return view;
    }
}
