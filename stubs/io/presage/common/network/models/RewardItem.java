// Stand-in for the Presage ad client (io.presage ad classes): no ad service, only the members this project calls.
package io.presage.common.network.models;

public final class RewardItem {
    RewardItem() {}
}
