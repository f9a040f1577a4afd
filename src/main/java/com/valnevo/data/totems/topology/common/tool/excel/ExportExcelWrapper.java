/*
 * Builds a one-sheet xlsx with ExportExcelBaseUtil in POI's streaming mode, then sets the download
 * headers on the servlet response and writes the workbook to the response's output stream.
 */
package com.valnevo.data.totems.topology.common.tool.excel;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 把数据导出为 xlsx 并作为附件写入 HTTP 响应
 */
public class ExportExcelWrapper {

    private static final Logger logger = LoggerFactory.getLogger(ExportExcelWrapper.class);

    /**
     * @param fileName  下载文件名（不含后缀）
     * @param title     工作表名
     * @param headers   表头
     * @param beanProps 每列的属性名，为 null 时按对象声明的字段顺序
     * @param dataset   数据
     * @param titleRow  调用方传 false，不加标题行
     * @param response  HTTP 响应
     */
    public static <T> void exportExcel(String fileName, String title, String[] headers, String[] beanProps,
                                       Collection<T> dataset, boolean titleRow, HttpServletResponse response) {
        SXSSFWorkbook workbook = new SXSSFWorkbook();
        try {
            // The sheet is filled before any header is set or the body is opened, so a failure
            // while building rows leaves the response untouched.
            new ExportExcelBaseUtil<T>().exportExcel(workbook, title, headers, beanProps, dataset, titleRow, false, null);
            // Spaces come out of URLEncoder as + and are then turned into %20, so "daily report"
            // is sent as "daily%20report.xlsx".
            String encoded = URLEncoder.encode(fileName + ".xlsx", StandardCharsets.UTF_8.name()).replace("+", "%20");
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            response.setCharacterEncoding("UTF-8");
            response.setHeader("Content-Disposition", "attachment;filename=" + encoded + ";filename*=UTF-8''" + encoded);
            OutputStream out = response.getOutputStream();
            workbook.write(out);
            out.flush();
        } catch (Exception e) {
            logger.error("导出Excel失败：" + fileName, e);
        } finally {
            // dispose removes the temporary files SXSSF writes rows to, and it runs on both
            // success and failure.
            workbook.dispose();
        }
    }
}
