package com.dormetix.scooter.util.fastble.callback;

import com.dormetix.scooter.util.fastble.exception.BleException;

/**
 * 设置MTU回调
 */
public abstract class BleMtuChangedCallback extends BleBaseCallback {

    /**
     * MTU设置成功
     */
    public abstract void onMtuChanged(int mtu);

    /**
     * MTU设置失败
     */
    public abstract void onSetMTUFailure(BleException exception);


}
