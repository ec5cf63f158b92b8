// Stand-in for the VidCoin client (com.vidcoin.sdkandroid): no ad service, only the members this project calls.
package com.vidcoin.sdkandroid.core.interfaces;

import com.vidcoin.sdkandroid.core.VidCoinBase;
import java.util.HashMap;

public interface VidCoinCallBack {
    void vidCoinCampaignsUpdate();

    void vidCoinViewWillAppear();

    void vidCoinViewDidDisappearWithViewInformation(HashMap<VidCoinBase.VCData, String> viewInformation);

    void vidCoinDidValidateView(HashMap<VidCoinBase.VCData, String> viewInformation);
}
