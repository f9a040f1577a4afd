/*
 * Reads, checks, writes and highlights .xlsx workbooks with Apache POI's XSSF classes; every sheet
 * it reads or writes is the first one. Rows travel as String arrays: index 0 holds the zero-based
 * sheet row number and indexes 1 to columnTotal hold cell text. That lets getContent output feed
 * generateExcel2007 or generateExcel2007ByTemplate, though those writers ignore index 0.
 * copyExcel2007ByErrorHighlight takes error and repeat markers as semicolon-delimited strings
 * keyed by the same zero-based row and column numbers. Reading methods log failures and return
 * false, -1 or an empty list, while writing methods throw RuntimeException.
 */
package com.valnevo.data.totems.topology.common.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class POI4Excel {

    private static Logger logger = Logger.getLogger(POI4Excel.class);

    /**
     * 判断excel文件版本是否为2007以上
     *
     * @param file
     * @return true:是 false:否
     */
    public static boolean isExcel2007(File file) {
        if (file == null) return false;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The format test is simply whether XSSFWorkbook can parse the stream. Any failure,
            // such as an older binary .xls file, is logged and gives false, and the parsed
            // workbook is discarded.
            new XSSFWorkbook(in);
            return true;
        } catch (Exception e) {
            logger.error("isExcel2007 出现异常", e);
        } finally {
            if (in != null) try {
                in.close();
            } catch (IOException e) {
            }
        }
        return false;
    }

    /**
     * 获取excel文件行总数
     *
     * @param file
     * @return 行总数
     */
    public static int getTotalRow(File file) {
        // -1 marks a null file or a read failure, kept distinct from a genuine count of 0.
        if (file == null) return -1;

        InputStream in = null;
        try {
            in = new FileInputStream(file);
            XSSFSheet sheet = new XSSFWorkbook(in).getSheetAt(0);
            int lastRow = sheet.getLastRowNum(), totalRow = 0;
            //按实际行计算
            for (int i = 0; i <= lastRow; i++) {
                if (sheet.getRow(i) != null) totalRow++;
            }
            return totalRow;
        } catch (Exception e) {
            logger.error("getTotalRow 出现异常", e);
        } finally {
            if (in != null) try {
                in.close();
            } catch (IOException e) {
            }
        }
        return -1;
    }

    /**
     * 判断模板不能与要检查的文件不兼容
     *
     * @param templateFile excel模板
     * @param targetFile   要检查的文件
     * @return true:正常的文件，否则异常文件
     */
    public static boolean isUsedTemplate2Title(File templateFile, File targetFile) {
        // Compares the title cells of the template's first sheet against the same positions in the
        // target.
        if (templateFile == null || targetFile == null) return false;

        InputStream templateIn = null, targetIn = null;
        try {
            templateIn = new FileInputStream(templateFile);
            targetIn = new FileInputStream(targetFile);
            XSSFSheet template = new XSSFWorkbook(templateIn).getSheetAt(0);
            XSSFSheet target = new XSSFWorkbook(targetIn).getSheetAt(0);
            int templateLastRow = template.getLastRowNum();
            for (int i = 0; i <= templateLastRow; i++) {
                XSSFRow rowTemplate = template.getRow(i), rowTarget = null;
                if (rowTemplate == null) continue;
                // getLastCellNum is one past the last cell index, so the final pass reads a null
                // cell and skips it.
                for (int j = 0; j <= rowTemplate.getLastCellNum(); j++) {
                    XSSFCell cellTemplate = rowTemplate.getCell(j), cellTarget;
                    if (cellTemplate == null) continue;
                    // A numeric template cell makes getStringCellValue throw, and the outer catch
                    // turns that into false.
                    String valTemplate = cellTemplate.getStringCellValue();
                    // Blank template cells set no requirement. Only non-blank cells must equal the
                    // target cell after trimming, ignoring case, and the target row is fetched
                    // once, on the first such cell.
                    if (valTemplate == null || "".equals(valTemplate.trim())) continue;
                    if (rowTarget == null) {
                        rowTarget = target.getRow(i);
                        if (rowTarget == null) return false;
                    }
                    // A missing target cell throws NullPointerException, which the catch below
                    // turns into false.
                    cellTarget = rowTarget.getCell(j);
                    if (!valTemplate.trim().equalsIgnoreCase(cellTarget.getStringCellValue().trim())) return false;
                }
            }
            return true;
        } catch (Exception e) {
            logger.error("isUsedTemplate2Title 出现异常", e);
        } finally {
            if (templateIn != null) try {
                templateIn.close();
            } catch (IOException e) {
            }
            if (targetIn != null) try {
                targetIn.close();
            } catch (IOException e) {
            }
        }
        return false;
    }

    /**
     * 获取excel表格内容,非数字内容去空格
     *
     * @param file        指定文件
     * @param columnTotal 有效列数
     * @param skipRow     跳过行数
     * @return 格式：[0]:行号，[1,columnTotal]:行内容
     */
    public static List<String[]> getContent(File file, int columnTotal, int skipRow) {
        // A null file or a columnTotal below 1 gives an empty list; a negative skipRow is treated
        // as 0.
        if (file == null || columnTotal < 1) return new ArrayList<String[]>();
        if (skipRow < 0) skipRow = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            XSSFSheet sheet = new XSSFWorkbook(in).getSheetAt(0);
            int lastRow = sheet.getLastRowNum();
            List<String[]> list = new ArrayList<String[]>();
            // Rows before skipRow are not read; skipRow 2 leaves out rows 0 and 1.
            for (int i = 0 + skipRow; i <= lastRow; i++) {
                XSSFRow row = sheet.getRow(i);
                String[] contentRow = null;
                if (sheet.getRow(i) == null) continue;
                for (int j = 0; j <= row.getLastCellNum(); j++) {
                    XSSFCell cell = row.getCell(j);
                    String val = "";
                    try {
                        try {
                            val = cell.getStringCellValue().trim();
                        } catch (IllegalStateException e) {
                            // 数字单元格按显示格式取值
                            if (cell.getCellType() != CellType.NUMERIC) throw e;
                            // DataFormatter renders the number as the sheet displays it, so 12
                            // comes back as "12" rather than "12.0".
                            val = new DataFormatter().formatCellValue(cell);
                        }
                        // Blank cells and columns at or past columnTotal are dropped. A cell that
                        // is missing, or neither text nor number, throws and is skipped by the catch.
                        if ("".equals(val) || j >= columnTotal) continue;
                    } catch (Exception e) {
                        continue;
                    }
                    if (contentRow == null) {// 仅创建非空行
                        // Size is columnTotal+1: slot 0 holds the row number and slot j+1 holds
                        // column j, with unfilled slots left null. With columnTotal 3 and row 4
                        // holding a in column 0 and c in column 2, the result is ["4", a, null,
                        // c].
                        contentRow = new String[columnTotal + 1];
                        contentRow[0] = i + "";
                    }
                    contentRow[j + 1] = val;
                }
                // Rows where no cell survived the filters are left out, so row numbers in the list
                // can have gaps.
                if (contentRow != null) list.add(contentRow);
            }
            return list;
        } catch (Exception e) {
            logger.error("getContent 出现异常", e);
        } finally {
            if (in != null) try {
                in.close();
            } catch (IOException e) {
            }
        }
        return new ArrayList<String[]>();
    }

    /**
     * 获取excel表格内容,非数字内容去空格
     *
     * @param file        指定文件
     * @param columnTotal 有效列数
     * @return 格式：[0]:行号，[1,columnTotal]:行内容
     */
    public static List<String[]> getContent(File file, int columnTotal) {
        return getContent(file, columnTotal, 0);
    }

    /**
     * 生成excel数据
     *
     * @param list 格式：[0]:行号，[1,columnTotal]:行内容
     * @param path 生成文件物理路径
     * @return File 生成文件
     * @throws RuntimeException 生成异常
     */
    @SuppressWarnings("resource")
    public static File generateExcel2007(List<String[]> list, String path) {
        // A null list throws, and missing parent directories of path are created.
        if (list == null) throw new RuntimeException("list is null");
        File file = new File(path);
        File pdir = file.getParentFile();
        if (!pdir.exists() && !pdir.mkdirs()) throw new RuntimeException("file path error");
        OutputStream out = null;
        try {
            XSSFWorkbook workbook = new XSSFWorkbook();
            XSSFSheet sheet = workbook.createSheet();
            for (int i = 0; i < list.size(); i++) {
                XSSFRow row = sheet.createRow(i);
                String[] contentRow = list.get(i);
                // Slot 0 is ignored and slot j+1 goes to column j. Rows are written at their list
                // position, not at the row number in slot 0, so a first element ["7","a","b"]
                // fills A1 and B1.
                for (int j = 0; j < contentRow.length - 1; j++) {
                    XSSFCell cell = row.createCell(j);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(contentRow[j + 1]);
                }
            }
            out = new FileOutputStream(file);
            workbook.write(out);
        } catch (Exception e) {
            logger.error("generateExcel2007 出现异常", e);
            // The failure is logged, then rethrown as a RuntimeException carrying only the
            // original message.
            throw new RuntimeException(e.getMessage());
        } finally {
            if (out != null) try {
                out.close();
            } catch (IOException e) {
            }
        }
        return file;
    }

    /**
     * 对文件进行异常标记，并拷贝到指定位置
     *
     * @param file        指定文件
     * @param targetPath  目标位置
     * @param columnTotal 有效列数
     * @param skipRow     跳过行数
     * @param errorData   范例：";2-0;2-1;5-5;"，表示第3行第1列,第3行第2列,第6行第6列
     * @return File 生成文件
     * @throws RuntimeException 生成异常
     */
    @SuppressWarnings("resource")
    public static File copyExcel2007ByErrorHighlight(File file, String targetPath, int skipRow, int columnTotal, String errorData, String repeatData) {
        // skipRow comes before columnTotal in this signature. The source must be an existing plain
        // file, and the target's parent directories are created when absent.
        if (file == null || targetPath == null || columnTotal < 1) throw new RuntimeException("param");
        if (!file.exists() || file.isDirectory()) throw new RuntimeException("file error");
        if (skipRow < 0) skipRow = 0;
        File targetFile = new File(targetPath);
        File pdir = targetFile.getParentFile();
        if (!pdir.exists() && !pdir.mkdirs()) throw new RuntimeException("path error");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(file);
            XSSFWorkbook workbook = new XSSFWorkbook(in);
            XSSFSheet sheet = workbook.getSheetAt(0);
            // normal sets only a background colour, with no fill pattern. Every visited cell gets
            // it first; error and then repeat are applied after it, so a cell flagged both ways
            // ends up yellow.
            CellStyle normal = workbook.createCellStyle();
            normal.setFillBackgroundColor(IndexedColors.WHITE.getIndex());
            CellStyle error = workbook.createCellStyle();
            error.setFillForegroundColor(IndexedColors.RED.index);
            error.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            error.setBorderBottom(BorderStyle.THIN);
            error.setBorderLeft(BorderStyle.THIN);
            error.setBorderRight(BorderStyle.THIN);
            error.setBorderTop(BorderStyle.THIN);
            error.setAlignment(HorizontalAlignment.CENTER);

            CellStyle repeat = workbook.createCellStyle();
            repeat.setFillForegroundColor(IndexedColors.YELLOW.index);
            repeat.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            repeat.setBorderBottom(BorderStyle.THIN);
            repeat.setBorderLeft(BorderStyle.THIN);
            repeat.setBorderRight(BorderStyle.THIN);
            repeat.setBorderTop(BorderStyle.THIN);
            repeat.setAlignment(HorizontalAlignment.CENTER);

            int lastRow = sheet.getLastRowNum();
            for (int i = 0 + skipRow; i <= lastRow; i++) {
                XSSFRow row = sheet.getRow(i);
                // A row absent from the sheet is created only when a marker names it, as ";i-" in
                // errorData or ";i;" in repeatData. The sample errorData ";2-0;2-1;5-5;" creates
                // row 5 if it is missing.
                if (row == null && (errorData.indexOf(";" + i + "-") != -1 || repeatData.indexOf(";" + i + ";") != -1))
                    row = sheet.createRow(i);
                // 空行且无需标记时跳过
                if (row == null) continue;
                // j runs from 0 to columnTotal inclusive, so columnTotal+1 columns are visited in
                // each row.
                for (int j = 0; j <= columnTotal; j++) {
                    XSSFCell cell = row.getCell(j);
                    // The keys are wrapped in semicolons so that ";2-1;" matches neither ";12-1;"
                    // nor ";2-10;". Both marker strings therefore need a leading and a trailing
                    // semicolon, and a repeatData entry marks the whole row.
                    boolean errorflag = (errorData.indexOf(";" + i + "-" + j + ";") != -1);
                    boolean repeatflag = (repeatData.indexOf(";" + i + ";") != -1);
                    // Existing cells with no flag still get the normal style; missing cells are
                    // created only when flagged.
                    if (cell == null && !errorflag && !repeatflag) continue;
                    if (cell == null) cell = row.createCell(j);
                    cell.setCellStyle(normal);
                    if (errorflag) cell.setCellStyle(error);
                    if (repeatflag) cell.setCellStyle(repeat);
                }
            }
            // The result goes to targetFile; the source file is only read.
            out = new FileOutputStream(targetFile);
            workbook.write(out);
        } catch (Exception e) {
            logger.error("copyExcel2007ByErrorHighlight 出现异常", e);
            throw new RuntimeException(e.getMessage());
        } finally {
            if (in != null) try {
                in.close();
            } catch (IOException e) {
            }
            if (out != null) try {
                out.close();
            } catch (IOException e) {
            }
        }
        return targetFile;
    }

    /**
     * 根据模板生成excel数据，数据追加在模板已有行之后
     *
     * @param templateFile excel选取模板文件对象
     * @param list 格式：[0]:行号，[1,columnTotal]:行内容
     * @param path 生成文件物理路径
     * @throws RuntimeException 生成异常
     */
    @SuppressWarnings("resource")
    public static File generateExcel2007ByTemplate(File templateFile, List<String[]> list, String path) {
        if (templateFile == null || list == null || path == null) throw new RuntimeException("error params");
        if (!templateFile.exists() || templateFile.isDirectory()) throw new RuntimeException("templateFile error");
        File file = new File(path);
        File pdir = file.getParentFile();
        if (!pdir.exists() && !pdir.mkdirs()) throw new RuntimeException("path error");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(templateFile);
            XSSFWorkbook workbook = new XSSFWorkbook(in);
            XSSFSheet sheet = workbook.getSheetAt(0);
            // Appended rows start one below the template's last row, so a template using rows 0 to
            // 2 receives list element 0 at row 3.
            int lastRow = sheet.getLastRowNum() + 1;
            for (int i = 0; i < list.size(); i++) {
                XSSFRow row = sheet.createRow(i + lastRow);
                String[] contentRow = list.get(i);
                for (int j = 0; j < contentRow.length - 1; j++) {
                    XSSFCell cell = row.createCell(j);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(contentRow[j + 1]);
                }
            }
            out = new FileOutputStream(file);
            workbook.write(out);
        } catch (Exception e) {
            logger.error("generateExcel2007ByTemplate 出现异常", e);
            throw new RuntimeException(e.getMessage());
        } finally {
            if (in != null) try {
                in.close();
            } catch (IOException e) {
            }
            if (out != null) try {
                out.close();
            } catch (IOException e) {
            }
        }
        return file;
    }

    public static void main(String[] args) {
        // Runs the highlighter on a sample file and prints the elapsed time in whole seconds.
        long l = System.currentTimeMillis();
        new File("c:\\Users\\Administrator\\Desktop\\ddd\\333.xlsx").delete();
        copyExcel2007ByErrorHighlight(
                new File("C:\\Users\\Administrator\\Desktop\\ddd\\2.xlsx")
                , "c:\\Users\\Administrator\\Desktop\\ddd\\333.xlsx", 2, 6, ";2-0;2-1;5-5;", ";7;");
        System.out.println((System.currentTimeMillis() - l) / 1000);
    }

}
