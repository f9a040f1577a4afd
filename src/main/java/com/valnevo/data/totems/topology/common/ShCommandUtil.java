/*
 * Runs external programs and collects their standard output lines. ExecuteCommand splits one
 * command string on whitespace and returns null on any failure. ExecuteSh passes each parameter as
 * its own argument to /bin/sh and always returns whatever it read. Both use the private run
 * method, which reads stdout into the given list and then waits for the exit code.
 */
package com.valnevo.data.totems.topology.common;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 执行系统命令与 shell 脚本
 */
public class ShCommandUtil {

    private static final Logger logger = LoggerFactory.getLogger(ShCommandUtil.class);

    /**
     * 执行命令（按空白拆分），返回输出行；命令无法执行或退出码非 0 时返回 null
     */
    public static List<String> ExecuteCommand(String command) {
        try {
            // Splitting on whitespace means there is no quoting: "ls -l /tmp" becomes ls, -l and
            // /tmp, and an argument containing a space is cut in two. A null command throws inside
            // the try and gives null.
            List<String> cmd = Arrays.asList(command.trim().split("\\s+"));
            List<String> lines = new ArrayList<>();
            int exit = run(cmd, lines);
            if (exit != 0) {
                logger.warn("命令执行失败，退出码" + exit + "：" + command + " " + lines);
                return null;
            }
            return lines;
        } catch (Exception e) {
            logger.error("命令执行异常：" + command, e);
            return null;
        }
    }

    /**
     * 用 /bin/sh 执行脚本，params 依次作为脚本参数（可为 null；其中为 null 的参数按空串传入），返回输出行，出错时返回已读到的行
     */
    public static List<String> ExecuteSh(String script, String[] params) {
        List<String> cmd = new ArrayList<>();
        cmd.add("/bin/sh");
        cmd.add(script);
        if (params != null) {
            for (String param : params) {
                // Each parameter stays one argument, so spaces inside it are not split.
                cmd.add(param == null ? "" : param);
            }
        }
        List<String> lines = new ArrayList<>();
        try {
            int exit = run(cmd, lines);
            if (exit != 0) {
                logger.warn("脚本执行退出码" + exit + "：" + script);
            }
        } catch (Exception e) {
            logger.error("脚本执行异常：" + script, e);
        }
        // On a non-zero exit or an exception the caller still gets the lines read so far, so an
        // empty list does not prove success.
        return lines;
    }

    private static int run(List<String> cmd, List<String> lines) throws Exception {
        // Standard error goes to this JVM's own stderr. It is therefore missing from the returned
        // lines, and it cannot fill a pipe and stall the child.
        Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        // stdout is read to its end before waitFor, so a child printing much output is never
        // blocked on a full pipe while this thread waits.
        return process.waitFor();
    }
}
