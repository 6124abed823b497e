package app.api.client;

import java.util.Comparator;

// 自然排序比较器；比较两个字符串的自然顺序；
public class KeyOrderComparator implements Comparator<String> {
    //按照自然顺序（字典序）比较两个字符串 a 和 b。
    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
