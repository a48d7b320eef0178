package com.jallara.jueke.supply.bean;

import java.io.Serializable;

/**
 * 供需列表(v1)
 */
public class SupplyListInfo implements Serializable {
}
