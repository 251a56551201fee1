/*
 * Exposes the easytransfer service base class unchanged, adding no members.
 */
package com.vivo.evmevik.common.manager;

import com.vivo.easytransfer.service.EasyTransferService;

public final class EasyTransferManager extends EasyTransferService {
}
