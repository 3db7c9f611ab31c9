// Host framework stand-in.
package kd.ebg.aqap.business.detail.bank;

import java.util.List;

import kd.ebg.aqap.common.model.DetailInfo;

@lombok.Value
public class EBBankDetailResponse {
    List<DetailInfo> details;
}
