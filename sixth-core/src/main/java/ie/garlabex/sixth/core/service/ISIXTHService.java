/*
 * Service that can be retasked with a message; also names a discovery constant.
 */
package ie.garlabex.sixth.core.service;

import ie.garlabex.sixth.core.RetaskingMsg;

public interface ISIXTHService extends IService {

    String DISCOVERY = "DISCOVERY";

    void retask(RetaskingMsg msg);
}
