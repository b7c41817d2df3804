package com.rensabex.artfontskeyboard.englishdict;

import n5.ReceiverBase;

/**
 * MUST NOT keep fields as all kept values will be lost as soon as broadcast is handled
 */
public class DicPackBroadcastReceiver extends ReceiverBase {
}
