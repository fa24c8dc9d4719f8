/*
 * Public-field holder of an image name, a text name and int NLevel.
 */
package com.zaldenix.CET4bible.bean;

public class TypeChooseBean {
    public String imageName;
    public String textName;
    public int NLevel;
}
