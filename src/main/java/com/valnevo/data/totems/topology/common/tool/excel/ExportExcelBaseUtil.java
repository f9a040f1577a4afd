/*
 * Writes a collection of objects into a new sheet of a caller-supplied streaming workbook: one
 * bold header row, then one row per object. values() picks each row's cells either from named bean
 * properties or from the class's own fields. declaredFields is shared with ImportExcel, so import
 * maps columns to fields in the same order. Writing the workbook out and disposing of it is left
 * to the caller.
 */
package com.valnevo.data.totems.topology.common.tool.excel;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 把一组对象写成工作簿中的一个工作表：表头一行，其后每个对象一行
 */
public class ExportExcelBaseUtil<T> {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * @param workbook   目标工作簿
     * @param sheetTitle 工作表名
     * @param headers    表头
     * @param beanProps  每列读取的属性名，与表头按位置对应；为 null 时按对象声明的字段顺序取值
     * @param dataset    数据（JavaBean）
     * @param titleRow   调用方都传 false，不加标题行
     * @param autoWidth  调用方都传 false，列宽固定
     * @param out        输出流（由调用方写出工作簿并关闭）
     */
    public void exportExcel(SXSSFWorkbook workbook, String sheetTitle, String[] headers, String[] beanProps,
                            Collection<T> dataset, boolean titleRow, boolean autoWidth, OutputStream out) {
        SXSSFSheet sheet = workbook.createSheet(sheetTitle);
        int columns = headers == null ? 0 : headers.length;
        int rowIndex = 0;

        CellStyle headerStyle = workbook.createCellStyle();
        Font headerFont = workbook.createFont();
        headerFont.setBold(true);
        headerStyle.setFont(headerFont);

        // Row 0 is the header row even when headers is null or empty, so data always starts at row
        // 1.
        Row headerRow = sheet.createRow(rowIndex++);
        for (int i = 0; i < columns; i++) {
            Cell cell = headerRow.createCell(i);
            cell.setCellValue(headers[i]);
            cell.setCellStyle(headerStyle);
        }

        if (dataset != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);
            for (T item : dataset) {
                Row row = sheet.createRow(rowIndex++);
                List<Object> values = values(item, beanProps);
                // The number of cells follows the values list, not the headers: it is
                // beanProps.length when beanProps is set, otherwise the field count. A row can
                // therefore be wider or narrower than the header.
                for (int i = 0; i < values.size(); i++) {
                    Object value = values.get(i);
                    Cell cell = row.createCell(i);
                    if (value == null) {
                        cell.setCellValue("");
                    } else if (value instanceof Date) {
                        // Dates are written as formatted text, not as spreadsheet date values, so
                        // they sort as strings.
                        cell.setCellValue(dateFormat.format((Date) value));
                    } else if (value instanceof Number) {
                        // Every number is stored as a double, so longs above 2^53 lose their low
                        // digits.
                        cell.setCellValue(((Number) value).doubleValue());
                    } else {
                        cell.setCellValue(value.toString());
                    }
                }
            }
        }

        for (int i = 0; i < columns; i++) {
            // Width is measured in 1/256 of a character, so 20 * 256 makes each header column 20
            // characters wide; columns past the header count keep the default width.
            sheet.setColumnWidth(i, 20 * 256);
        }
    }

    /**
     * A null item yields an empty list and so a row with no cells. An unreadable property or field
     * becomes null, which the caller writes as an empty string.
     */
    private List<Object> values(Object item, String[] beanProps) {
        List<Object> values = new ArrayList<>();
        if (item == null) {
            return values;
        }
        if (beanProps != null) {
            BeanWrapperImpl wrapper = new BeanWrapperImpl(item);
            for (String prop : beanProps) {
                values.add(wrapper.isReadableProperty(prop) ? wrapper.getPropertyValue(prop) : null);
            }
            return values;
        }
        for (Field field : declaredFields(item.getClass())) {
            try {
                field.setAccessible(true);
                values.add(field.get(item));
            } catch (Exception e) {
                values.add(null);
            }
        }
        return values;
    }

    /**
     * Returns only fields declared on the class itself, not inherited ones, in the order
     * getDeclaredFields gives them.
     */
    static List<Field> declaredFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                fields.add(field);
            }
        }
        return fields;
    }
}
