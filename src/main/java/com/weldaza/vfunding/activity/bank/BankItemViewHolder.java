/*
 * Holds the views of one bank card row and fills them from a MyBankList.Bank. The constructor
 * binds the fields from the given view, so fillValues works only after construction. The icon and
 * name are looked up in BankList by the card's bank code rather than read from the card's own
 * name, and the account number is shown partly hidden.
 */
package com.weldaza.vfunding.activity.bank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.bean.BankList;
import com.weldaza.vfunding.bean.response.MyBankList;
import com.weldaza.vfunding.common.VFundingUtil;

public class BankItemViewHolder {
    @InjectView(R.id.image_bank_icon)
    ImageView mImageBankIcon;
    @InjectView(R.id.text_bank_name)
    TextView mTextBankName;
    @InjectView(R.id.text_bank_card_NO)
    TextView mTextBankCardNO;
    @InjectView(R.id.image_open_type)
    ImageView mImageOpenType;
    @InjectView(R.id.image_go)
    ImageView mImageGo;

    BankItemViewHolder(View view) {
        ButterKnife.inject(this, view);
    }

    public void fillValues(MyBankList.Bank bank) {
        mImageBankIcon.setImageResource(BankList.getBankIcon(bank.getBank()));
        mTextBankName.setText(BankList.getBankName(bank.getBank()));
        mTextBankCardNO.setText(VFundingUtil.getPartHiddenBankCard(bank.getAccount()));
    }
}
