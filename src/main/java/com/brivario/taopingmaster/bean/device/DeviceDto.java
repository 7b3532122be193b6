/*
 * Extends the device record with the list of ProgramData items for that device, keeping every
 * inherited field and the inherited sort order.
 */
package com.brivario.taopingmaster.bean.device;

import com.brivario.taopingmaster.bean.program.ProgramData;

import java.util.List;

public class DeviceDto extends  DeviceDetail {
    private List<ProgramData> programmes;

    public List<ProgramData> getProgrammes() {
        return programmes;
    }

    public void setProgrammes(List<ProgramData> programmes) {
        this.programmes = programmes;
    }
}
