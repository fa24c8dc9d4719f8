/*
 * Declares the operations on the table of downloaded parts. One item can be inserted, deleted,
 * updated or looked up by the pair of id and type, or several can be inserted at once. Lists can
 * be read whole, by category or by type, and the last two filters and the whole list can also be
 * read a page at a time by offset and max.
 */
package com.zaldenix.module.dl;

import java.util.List;

/**
 * Access to the table BasicDLPartHeadlinesList of downloaded parts.
 */
interface IPartDAO {
    void insertBasicHDsDLPart(BasicDLPart part);

    void insertBasicHDsDLPart(List<BasicDLPart> parts);

    void deleteBasicHDsDLPart(String id, String type);

    void updateBasicHDsDLPart(String id, String type, BasicDLPart part);

    BasicDLPart queryBasicHDsDLPart(String id, String type);

    List<BasicDLPart> queryAllBasicHDsDLPart();

    List<BasicDLPart> queryBasicHDsDLPartByCategory(String category);

    List<BasicDLPart> queryBasicHDsDLPartByType(String type);

    List<BasicDLPart> queryByPage(int offset, int max);

    List<BasicDLPart> queryBasicHDsDLPartByPageAndCate(String category, int offset, int max);

    List<BasicDLPart> queryBasicHDsDLPartByPageAndType(String type, int offset, int max);
}
