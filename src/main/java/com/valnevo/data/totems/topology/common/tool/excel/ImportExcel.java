/*
 * The constructor loads one sheet from an uploaded xls or xlsx file. getDataList then turns each
 * row below the header into a new instance of the given class, filling fields by column position.
 * Cells are read as their displayed text, with formulas evaluated, so the values match what the
 * spreadsheet shows.
 */
package com.valnevo.data.totems.topology.common.tool.excel;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * 读取上传的 Excel（xls/xlsx）的一个工作表。headerNum 为表头所在行（从 0 开始），数据从其下一行开始；
 * 第 i 列写入目标类按声明顺序的第 i 个字段（多出的字段留空；只填 String 与 Boolean 字段），整行为空的行跳过。
 */
public class ImportExcel {

    private final Sheet sheet;

    private final int headerNum;

    private final DataFormatter formatter = new DataFormatter();

    private final FormulaEvaluator evaluator;

    public ImportExcel(MultipartFile multipartFile, int headerNum, int sheetIndex) throws IOException {
        try (InputStream in = multipartFile.getInputStream()) {
            Workbook workbook = WorkbookFactory.create(in);
            // Sheet indexes start at 0 but the message counts from 1, so index 2 on a two-sheet
            // file reports that the third sheet is missing.
            if (sheetIndex >= workbook.getNumberOfSheets()) {
                throw new IOException("文档中没有第" + (sheetIndex + 1) + "个工作表");
            }
            this.sheet = workbook.getSheetAt(sheetIndex);
            this.evaluator = workbook.getCreationHelper().createFormulaEvaluator();
        }
        this.headerNum = headerNum;
    }

    public <E> List<E> getDataList(Class<E> cls) throws ReflectiveOperationException {
        List<Field> fields = ExportExcelBaseUtil.declaredFields(cls);
        List<E> list = new ArrayList<>();
        // getLastRowNum is 0-based and inclusive: with headerNum 0 and data in rows 1 to 5, r runs
        // from 1 to 5. Missing rows are skipped.
        for (int r = headerNum + 1; r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            if (row == null) {
                continue;
            }
            // The class needs an accessible no-argument constructor; without one, a
            // ReflectiveOperationException ends the whole import.
            E item = cls.getDeclaredConstructor().newInstance();
            boolean hasValue = false;
            // Columns beyond the field count are ignored. A cell sets its field only when that
            // field is a String or Boolean; fields of other types keep their defaults.
            for (int c = 0; c < fields.size(); c++) {
                Cell cell = row.getCell(c);
                if (cell == null) {
                    continue;
                }
                String text = formatter.formatCellValue(cell, evaluator).trim();
                if (text.isEmpty()) {
                    continue;
                }
                Object value = convert(text, fields.get(c).getType());
                if (value != null) {
                    Field field = fields.get(c);
                    field.setAccessible(true);
                    field.set(item, value);
                    hasValue = true;
                }
            }
            // A row is kept only if at least one field was set, so a row whose values all sit in
            // unsupported columns is dropped just like a blank one.
            if (hasValue) {
                list.add(item);
            }
        }
        return list;
    }

    private static Object convert(String text, Class<?> type) {
        if (type == String.class) {
            return text;
        } else if (type == Boolean.class || type == boolean.class) {
            // Boolean.valueOf ignores case, so "TRUE" gives true, while "1" or "yes" give false.
            return Boolean.valueOf(text);
        }
        return null;
    }
}
