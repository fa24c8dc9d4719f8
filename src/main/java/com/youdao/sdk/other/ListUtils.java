/*
 * Static string-list helpers: a reverse-order join and a deduplication that keeps each value's
 * last occurrence.
 */
package com.youdao.sdk.other;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ListUtils {
    
    /**
     * Joins from the last element back to the first, so [a, b, c] with "," gives "c,b,a"; an empty
     * list gives "".
     */
    public static String join(List<String> list , String split){
        if (list.size() < 1){
            return "" ;
        }
        //从数组后面添加数据
        int size = list.size();
        StringBuilder sb = new StringBuilder();
        sb.append(list.get(size - 1));
        for(int i = size - 2; i >= 0 ; i--){
            sb.append(split).append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * 如果有重复只返回最后一项
     */
    public static List distinct(List<String> list){
        
        ArrayList<String> lastList = new ArrayList<>(10);
        final Object PLACE_HOLDER = new Object();
        Map<String ,Object> tempMap = new HashMap<>();
        // Walking backwards keeps the last occurrence of each value, and the reverse afterwards
        // restores order, so [a, b, a, c] becomes [b, a, c].
        for(int i = list.size() -1 ; i >= 0 ; i-- ){
            String value = list.get(i);
            if (tempMap.get(value) == null){
                lastList.add(value);
                tempMap.put(value , PLACE_HOLDER);
            }
        }
        
        Collections.reverse(lastList);
        
        return lastList;
    }

}
