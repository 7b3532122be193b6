/*
 * First step of putting goods on a device group. onCreate reads the group id and name from the
 * extras and pre-fills the editable group name. Tapping the address row starts
 * SelectAddressActivity for a result, and onActivityResult shows the address it returns.
 */
package com.brivario.taopingmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.bean.area.BDAddressInfo;

public class GoodsPutawayStep1Activity extends BaseActivity {
    /**
     * Request code that ties the address picker's result back to onActivityResult.
     */
    private static final int REQUEST_SELECT_ADDRESS = 10;
    private BDAddressInfo addressInfo;

    private Long groupId;
    private String groupName;

    @BindView(R.id.tv_goods_putaway_step1_scene)
    TextView tv_scene;
    @BindView(R.id.tv_goods_putaway_step1_address)
    TextView tv_address;
    @BindView(R.id.et_goods_putaway_step1_devgroupname)
    EditText et_devgroupname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_putaway_step1);
        // Holds -1 when the caller passed no "groupID" extra.
        groupId = getIntent().getLongExtra("groupID",-1);
        groupName = getIntent().getStringExtra("groupName");
        if (groupName != null){
            et_devgroupname.setText(groupName);
        }

    }

    @OnClick(R.id.rl_goods_putaway_step1_address)
    public void selAddress(){
        Intent intent2Address = new Intent(GoodsPutawayStep1Activity.this, SelectAddressActivity.class);
        startActivityForResult(intent2Address, REQUEST_SELECT_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for another request code, leaves the current address
        // unchanged.
        if (requestCode == REQUEST_SELECT_ADDRESS && resultCode == RESULT_OK) {
            // The returned intent must carry "bdAddressInfo", because getAddress is called on it
            // directly.
            addressInfo = data.getParcelableExtra("bdAddressInfo");
            tv_address.setText(addressInfo.getAddress());
        }
    }
}
