/*
 * Builds the Cartesian product of several string groups by recursion, handling one group per
 * level. It starts at layer 0 with an empty curList and appends each finished combination to
 * result.
 */
package com.valnevo.data.totems.topology.common.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 笛卡尔积
 */
public class Descartes {

    /**
     * 递归求笛卡尔积：每层从 dimValue 的第 layer 组中取一个值，组合依次放入 result
     *
     * @param dimValue 原始各组数据
     * @param result   结果
     * @param layer    当前层（从 0 开始）
     * @param curList  当前已选的值
     */
    public static void recursive(List<List<String>> dimValue, List<List<String>> result, int layer, List<String> curList) {
        if (dimValue == null || dimValue.isEmpty()) {
            return;
        }
        // Groups before the last copy curList once per value before recursing, so branches never
        // share a list. For example, [[a,b],[x,y]] gives [a,x], [a,y], [b,x] and [b,y].
        if (layer < dimValue.size() - 1) {
            List<String> values = dimValue.get(layer);
            if (values == null || values.isEmpty()) {
                // A null or empty group is skipped instead of emptying the product, so
                // [[a,b],[],[x]] gives [a,x] and [b,x].
                recursive(dimValue, result, layer + 1, curList);
            } else {
                for (String value : values) {
                    List<String> list = new ArrayList<>(curList);
                    list.add(value);
                    recursive(dimValue, result, layer + 1, list);
                }
            }
        } else if (layer == dimValue.size() - 1) {
            // Only the last group adds to result; a layer beyond it adds nothing.
            List<String> values = dimValue.get(layer);
            if (values == null || values.isEmpty()) {
                // An empty last group adds curList itself, not a copy. When the input has a single
                // group and the call is at layer 0, that is the caller's own list.
                result.add(curList);
            } else {
                for (String value : values) {
                    List<String> list = new ArrayList<>(curList);
                    list.add(value);
                    result.add(list);
                }
            }
        }
    }
}
