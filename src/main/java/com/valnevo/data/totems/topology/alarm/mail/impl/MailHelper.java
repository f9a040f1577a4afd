package com.valnevo.data.totems.topology.alarm.mail.impl;

import com.valnevo.data.totems.topology.alarm.mail.message.ByteArrayAttachment;
import com.valnevo.data.totems.topology.alarm.mail.message.InputStreamAttachment;
import com.valnevo.data.totems.topology.alarm.mail.message.SPLMailMessage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.activation.FileTypeMap;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimePart;
import javax.mail.internet.MimeUtility;

/**
 * MIME 消息助手类。简化 MIME 消息的初始化工作和安全的属性设置。
 */
public class MailHelper {
    /**
     * 不是multipart消息
     */
    public static final int MULTIPART_MODE_NO = 0;

    /**
     * 混合multipart消息
     */
    public static final int MULTIPART_MODE_MIXED = 1;

    /**
     * 关联multipart消息
     */
    public static final int MULTIPART_MODE_RELATED = 2;

    /**
     * 混合和关联multipart消息
     */
    public static final int MULTIPART_MODE_MIXED_RELATED = 3;

    /**
     * multipart 消息子类型。混合关系呈现如附件形式。
     */
    private static final String MULTIPART_SUBTYPE_MIXED = "mixed";

    /**
     * multipart 消息子类型。关联关系
     */
    private static final String MULTIPART_SUBTYPE_RELATED = "related";

    /**
     * multipart 消息子类型。备选关系（相同内容的多个不同表示）
     */
    private static final String MULTIPART_SUBTYPE_ALTERNATIVE = "alternative";

    /**
     * 多个 text body 部分的消息子类型。
     */
    private static final String CONTENT_TYPE_ALTERNATIVE = "text/alternative";

    /**
     * 一个 HTML text body 部分的消息子类型。
     */
    private static final String CONTENT_TYPE_HTML = "text/html";

    /**
     * html字符集定义
     */
    private static final String CONTENT_TYPE_CHARSET_SUFFIX = ";charset=";

    /**
     * 优先级标题
     */
    private static final String HEADER_PRIORITY = "X-Priority";

    /**
     * 内容id标题
     */
    private static final String HEADER_CONTENT_ID = "Content-ID";

    /**
     * Null unless setEncoding is called. Every method that encodes checks it and falls back to the
     * JavaMail defaults when it is null.
     */
    private String encoding;

    /**
     * Null until setFileTypeMap is given a map. FileDataSource then derives content types from the
     * activation framework's default map.
     */
    private FileTypeMap fileTypeMap;

    /**
     * Off by default, so addresses reach the message unchecked unless this is enabled.
     */
    private boolean validateAddresses = false;

    /**
     * 设置 multipart 消息模式。
     * @param multipartMode 多部分消息模式
     * @throws MessagingException 如果失败
     */
    protected void setMimeMultiparts(MimeBean mimeBean, int multipartMode) throws MessagingException {

        MimeMessage mimeMessage = mimeBean.getMimeMessage();

        switch (multipartMode) {

            // Leaves both multiparts null. isMultipart is then false, and any inline or attachment
            // call throws IllegalStateException.
            case MULTIPART_MODE_NO:
                break;

            // In MIXED and RELATED modes the root and the target are the same object, so body,
            // inlines and attachments share one container.
            case MULTIPART_MODE_MIXED: {
                // multipart 混合类型
                MimeMultipart mixedMultipart = new MimeMultipart(MULTIPART_SUBTYPE_MIXED);
                mimeMessage.setContent(mixedMultipart);
                mimeBean.setRootMimeMultipart(mixedMultipart);
                mimeBean.setMimeMultipart(mixedMultipart);
                break;
            }

            case MULTIPART_MODE_RELATED: {
                // multipart 关联类型
                MimeMultipart relatedMultipart = new MimeMultipart(MULTIPART_SUBTYPE_RELATED);
                mimeMessage.setContent(relatedMultipart);
                mimeBean.setRootMimeMultipart(relatedMultipart);
                mimeBean.setMimeMultipart(relatedMultipart);
                break;
            }

            // The root is mixed and its first part wraps a related multipart. Body text and inline
            // elements go into the nested related part, attachments into the root beside it.
            case MULTIPART_MODE_MIXED_RELATED: {
                // Manually set up mixed/related structure.
                // multipart mixed - 第一部分是 multipart 关联结构，其他部分是附件
                MimeMultipart rootMixedMultipart = new MimeMultipart(MULTIPART_SUBTYPE_MIXED);
                mimeMessage.setContent(rootMixedMultipart);
                MimeMultipart nestedRelatedMultipart = new MimeMultipart(MULTIPART_SUBTYPE_RELATED);
                MimeBodyPart relatedBodyPart = new MimeBodyPart();
                relatedBodyPart.setContent(nestedRelatedMultipart);
                // Added first, so the related body comes before every attachment in the root.
                rootMixedMultipart.addBodyPart(relatedBodyPart);
                mimeBean.setRootMimeMultipart(rootMixedMultipart);
                // The target multipart is the nested one, so getMimeMultipart and
                // getRootMimeMultipart return different containers only in this mode.
                mimeBean.setMimeMultipart(nestedRelatedMultipart);
                break;
            }

            // Any value other than the four mode constants is rejected.
            default:
                throw new IllegalArgumentException(
                        "Only multipart modes MIXED_RELATED, RELATED and NO supported");
        }
    }

    /**
     * 返回此 MimeBean 是否以 multipart 模式工作，因此能够
     * 添加内嵌元素和附件。
     */
    public final boolean isMultipart(MimeBean mimeBean) {
        // Multipart state rests only on the root being set, and setMimeMultiparts is the only
        // place in this class that sets it.
        return (mimeBean.getRootMimeMultipart() != null);
    }

    /**
     * 检查此 MimeBean 是否以 multipart 模式工作。
     * @throws IllegalStateException 如果不是 multipart
     */
    private void checkMultipart(MimeBean mimeBean) throws IllegalStateException {
        if (!isMultipart(mimeBean)) {
            throw new IllegalStateException("Not in multipart mode - create an appropriate MimeMessageHelper via a constructor that " +
                    "takes a 'multipart' flag if you need to set alternative texts or add inline elements or attachments.");
        }
    }

    /**
     * 返回 <code>MimeMultipart</code>。获取此消息的顶层 multipart 容器。
     * @throws IllegalStateException 如果此消息不是 multipart 消息
     */
    public final MimeMultipart getRootMimeMultipart(MimeBean mimeBean) throws IllegalStateException {
        checkMultipart(mimeBean);
        return mimeBean.getRootMimeMultipart();
    }

    /**
     * 返回 <code>MimeMultipart</code>。获取此消息的 multipart 容器。
     * @return 要添加 body 和附件内容的 multipart 容器
     * @throws IllegalStateException 如果此消息不是 multipart 消息
     */
    public final MimeMultipart getMimeMultipart(MimeBean mimeBean) throws IllegalStateException {
        checkMultipart(mimeBean);
        return mimeBean.getMimeMultipart();
    }

    /**
     * 返回用于此消息的默认编码。子类可重写此方法。
     * @param mimeMessage 将要创建的本地消息
     * @return 这个消息的默认编码
     */
    protected String getDefaultEncoding(MimeMessage mimeMessage) {
        return "uft-8";
    }

    /**
     * 返回用于此 MimeMessage 的编码。
     * <p>该编码也用于通过此类创建的 InternetAddress 对象的个人名字。
     * @see InternetAddress#setPersonal(String, String)
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * 设置用于主题、正文以及 InternetAddress 对象个人名字的编码。
     * @see #getDefaultEncoding
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }


    /**
     * 返回默认的 FileTypeMap。子类可重写此方法。
     * @param mimeMessage 将要建立的本地消息
     * @return 默认的 FileTypeMap，此处为 <code>null</code>
     * @see #setFileTypeMap
     */
    protected FileTypeMap getDefaultFileTypeMap(MimeMessage mimeMessage) {
        return null;
    }

    /**
     * 设置用于文件附件的 FileTypeMap。
     * <p>传入 <code>null</code> 时使用 <code>getDefaultFileTypeMap</code> 的返回值。
     * @see #getDefaultFileTypeMap
     */
    public void setFileTypeMap(FileTypeMap fileTypeMap) {
        // getDefaultFileTypeMap is called with a null message here, so overrides must not rely on
        // that argument.
        this.fileTypeMap = (fileTypeMap != null) ? fileTypeMap : getDefaultFileTypeMap(null);
    }

    /**
     * 返回用于文件附件的 FileTypeMap。
     */
    public FileTypeMap getFileTypeMap() {
        return this.fileTypeMap;
    }

    /**
     * 设置是否验证所有地址。默认为 "false"。
     * <p>如果为 "true"，地址在 <code>to</code>、<code>from</code>、<code>reply-to</code>、
     * <code>cc</code> 和 <code>bcc</code> 上通过 <code>InternetAddress</code> 的
     * <code>validate</code> 方法验证。
     * @see InternetAddress#validate()
     */
    public void setValidateAddresses(boolean validateAddresses) {
        this.validateAddresses = validateAddresses;
    }

    /**
     * 返回 <code>setValidateAddresses</code> 的当前值。
     */
    public boolean isValidateAddresses() {
        return this.validateAddresses;
    }

    /**
     * 验证 <code>InternetAddress</code> 实例。
     * @param internetAddress 需要验证的地址
     * @throws AddressException 如果地址失效
     * @see InternetAddress#validate()
     */
    protected void validateAddress(InternetAddress internetAddress) throws AddressException {
        if (isValidateAddresses()) {
            internetAddress.validate();
        }
    }

    /**
     * 验证 <code>InternetAddress</code> 实例的数组。
     * @param internetAddresses 需要验证的地址
     * @throws AddressException 如果地址失效
     * @see #validateAddress
     */
    protected void validateAddresses(InternetAddress[] internetAddresses) throws AddressException {
        for (InternetAddress internetAddress : internetAddresses) {
            validateAddress(internetAddress);
        }
    }

    /**
     * 设置消息的 ‘from’ 地址。
     * @param mimeMessage MimeMessage
     * @param internetAddress 描述发件人的地址
     * @throws MessagingException 如果失败
     */
    public void setFrom(MimeMessage mimeMessage, InternetAddress internetAddress) throws MessagingException {

        // Like every setter in this class, a null argument returns without touching the existing
        // header.
        if (internetAddress == null) {
            return;
        }
        validateAddress(internetAddress);
        mimeMessage.setFrom(internetAddress);
    }

    /**
     * 设置消息的 ‘from’ 地址。
     * @param mimeMessage MimeMessage
     * @param from 地址发件人的字符串
     * @throws MessagingException 如果失败
     */
    public void setFrom(MimeMessage mimeMessage, String from) throws MessagingException {

        if (from == null) {
            return;
        }

        setFrom(mimeMessage, parseAddress(from));
    }

    /**
     * 将消息的 ‘from’ 地址设为给定的电子邮件地址和个人名字的组合。
     * <p>个人名字按此助手类指定的编码进行编码。
     * @param mimeMessage MimeMessage
     * @param from 地址发件人的字符串
     * @param personal 发件人的个人名字（可为 <code>null</code>）
     * @throws MessagingException 如果设置发件人属性失败
     * @throws UnsupportedEncodingException 如果编码失败
     */
    public void setFrom(MimeMessage mimeMessage, String from, String personal) throws MessagingException, UnsupportedEncodingException {

        if (from == null) {
            return;
        }

        // This form does not parse the address string. It is checked only when address validation
        // is on; the same holds for the other overloads that take a personal name.
        setFrom(mimeMessage, getEncoding() != null ?
                new InternetAddress(from, personal, getEncoding()) : new InternetAddress(from, personal));
    }

    /**
     * 设置邮件的 “reply-to” 地址。
     * @param mimeMessage MimeMessage
     * @param internetAddress 描述回复地址的地址
     * @throws MessagingException 如果设置 reply-to 地址属性失败
     */
    public void setReplyTo(MimeMessage mimeMessage, InternetAddress internetAddress) throws MessagingException {

        if (internetAddress == null) {
            return;
        }
        validateAddress(internetAddress);
        mimeMessage.setReplyTo(new InternetAddress[] { internetAddress });
    }

    /**
     * 设置消息的 “reply-to” 地址。
     * @param mimeMessage MimeMessage
     * @param replyTo 回复地址的字符串
     * @throws MessagingException 如果设置 reply-to 地址属性失败
     */
    public void setReplyTo(MimeMessage mimeMessage, String replyTo) throws MessagingException {

        if (replyTo == null) {
            return;
        }

        setReplyTo(mimeMessage, parseAddress(replyTo));
    }

    /**
     * 将消息的 “reply-to” 地址设为给定的电子邮件地址和个人名字的组合。
     * <p>个人名字按此助手类指定的编码进行编码。
     * @param mimeMessage MimeMessage
     * @param replyTo 回复地址的字符串（为 <code>null</code> 时不设置）
     * @param personal 回复对象的个人名字（可为 <code>null</code>）
     * @throws MessagingException 如果设置 reply-to 地址属性失败
     * @throws UnsupportedEncodingException 如果编码失败
     */
    public void setReplyTo(MimeMessage mimeMessage, String replyTo, String personal) throws MessagingException, UnsupportedEncodingException {

        if (replyTo == null) {
            return;
        }

        InternetAddress replyToAddress =
                getEncoding() != null ? new InternetAddress(replyTo, personal, getEncoding()) : new InternetAddress(replyTo, personal);
        setReplyTo(mimeMessage, replyToAddress);
    }

    /**
     * 设置消息的 ‘to’ 地址。可多次调用此方法或 addTo 来创建多个接收地址。
     * @param mimeMessage MimeMessage
     * @param internetAddress 描述接收地址的地址
     * @throws MessagingException 如果设置 ‘to’ 地址属性失败
     */
    public void setTo(MimeMessage mimeMessage, InternetAddress internetAddress) throws MessagingException {

        if (internetAddress == null) {
            return;
        }

        validateAddress(internetAddress);
        // setRecipient replaces every existing 'to' address, so repeated calls keep only the last
        // one. addTo appends instead.
        mimeMessage.setRecipient(Message.RecipientType.TO, internetAddress);
    }

    /**
     * 设置消息的 ‘to’ 地址列表。此设置替代可能的所有旧 ‘to’ 地址。
     * @param mimeMessage MimeMessage
     * @param to 接收地址数组
     * @throws MessagingException 如果设置 ‘to’ 地址属性失败
     */
    public void setTo(MimeMessage mimeMessage, InternetAddress[] to) throws MessagingException {

        if (to == null) {
            return;
        }

        validateAddresses(to);
        // An empty array passes validation and is handed to setRecipients as is.
        mimeMessage.setRecipients(Message.RecipientType.TO, to);
    }

    /**
     * 设置消息的 ‘to’ 地址。可多次调用此方法或 addTo 来创建多个接收地址。
     * @param mimeMessage MimeMessage
     * @param to 描述接收地址的地址
     * @throws MessagingException 如果设置 ‘to’ 地址属性失败
     */
    public void setTo(MimeMessage mimeMessage, String to) throws MessagingException {

        if (to == null) {
            return;
        }

        setTo(mimeMessage, parseAddress(to));
    }

    /**
     * 设置消息的 ‘to’ 地址列表。此设置替代可能的所有旧 ‘to’ 地址。
     * @param mimeMessage MimeMessage
     * @param to 接收地址的字符串数组
     * @throws MessagingException 如果设置 ‘to’ 地址属性失败
     */
    public void setTo(MimeMessage mimeMessage, String[] to) throws MessagingException {

        if (to == null) {
            return;
        }

        InternetAddress[] addresses = new InternetAddress[to.length];
        for (int i = 0; i < to.length; i++) {
            addresses[i] = parseAddress(to[i]);
        }

        setTo(mimeMessage, addresses);
    }

    /**
     * 添加消息的 ‘to’ 地址。
     * @param mimeMessage MimeMessage
     * @param to 描述接收地址的地址
     * @throws MessagingException 如果添加 ‘to’ 地址属性失败
     */
    public void addTo(MimeMessage mimeMessage, InternetAddress to) throws MessagingException {

        if (to == null) {
            return;
        }
        validateAddress(to);
        mimeMessage.addRecipient(Message.RecipientType.TO, to);
    }

    /**
     * 添加消息的 ‘to’ 地址。
     * @param mimeMessage MimeMessage
     * @param to 描述接收地址的地址
     * @throws MessagingException 如果添加 ‘to’ 地址属性失败
     */
    public void addTo(MimeMessage mimeMessage, String to) throws MessagingException {

        if (to == null) {
            return;
        }

        addTo(mimeMessage, parseAddress(to));
    }

    /**
     * 添加消息的 ‘to’ 地址。
     * @param mimeMessage MimeMessage
     * @param to 描述接收地址的地址
     * @param personal 接收人的个人名字
     * @throws MessagingException 如果添加 ‘to’ 地址属性失败
     * @throws UnsupportedEncodingException 如果编码错误
     */
    public void addTo(MimeMessage mimeMessage, String to, String personal) throws MessagingException, UnsupportedEncodingException {

        if (to == null) {
            return;
        }

        addTo(mimeMessage, getEncoding() != null ?
                new InternetAddress(to, personal, getEncoding()) : new InternetAddress(to, personal));
    }

    /**
     * 设置消息的 ‘cc’ 地址。可多次调用此方法或 addCc 来创建多个接收地址。
     * @param mimeMessage MimeMessage
     * @param cc 描述接收地址的地址
     * @throws MessagingException 如果设置 ‘cc’ 地址属性失败
     */
    public void setCc(MimeMessage mimeMessage, InternetAddress cc) throws MessagingException {
        if (cc == null) {
            return;
        }
        validateAddress(cc);
        // Replaces all current 'cc' addresses, so repeated calls keep only the last one; addCc
        // appends.
        mimeMessage.setRecipient(Message.RecipientType.CC, cc);
    }

    /**
     * 设置消息的 ‘cc’ 地址列表。此设置替代可能的所有旧 ‘cc’ 地址。
     * @param mimeMessage MimeMessage
     * @param cc 描述接收地址的地址
     * @throws MessagingException 如果设置 ‘cc’ 地址属性失败
     */
    public void setCc(MimeMessage mimeMessage, InternetAddress[] cc) throws MessagingException {

        if (cc == null) {
            return;
        }
        validateAddresses(cc);
        mimeMessage.setRecipients(Message.RecipientType.CC, cc);
    }

    /**
     * 设置消息的 ‘cc’ 地址。可多次调用此方法或 addCc 来创建多个接收地址。
     * @param mimeMessage MimeMessage
     * @param cc 描述接收地址的地址
     * @throws MessagingException 如果设置 ‘cc’ 地址属性失败
     */
    public void setCc(MimeMessage mimeMessage, String cc) throws MessagingException {

        if (cc == null) {
            return;
        }

        setCc(mimeMessage, parseAddress(cc));
    }

    /**
     * 设置消息的 ‘cc’ 地址列表。此设置替代可能的所有旧 ‘cc’ 地址。
     * @param mimeMessage MimeMessage
     * @param cc 描述接收地址的字符数组
     * @throws MessagingException 如果设置 ‘cc’ 地址属性失败
     */
    public void setCc(MimeMessage mimeMessage, String[] cc) throws MessagingException {

        if (cc == null) {
            return;
        }

        InternetAddress[] addresses = new InternetAddress[cc.length];
        for (int i = 0; i < cc.length; i++) {
            addresses[i] = parseAddress(cc[i]);
        }
        setCc(mimeMessage, addresses);
    }

    /**
     * 添加消息的 ‘cc’ 地址。
     * @param mimeMessage MimeMessage
     * @param cc 描述 ‘cc’ 地址的地址
     * @throws MessagingException 如果设置 ‘cc’ 地址属性失败
     */
    public void addCc(MimeMessage mimeMessage, InternetAddress cc) throws MessagingException {

        if (cc == null) {
            return;
        }
        validateAddress(cc);
        mimeMessage.addRecipient(Message.RecipientType.CC, cc);
    }

    /**
     * 添加消息的 ‘cc’ 地址。
     * @param mimeMessage MimeMessage
     * @param cc 描述 ‘cc’ 地址的地址
     * @throws MessagingException 如果设置 ‘cc’ 地址属性失败
     */
    public void addCc(MimeMessage mimeMessage, String cc) throws MessagingException {

        if (cc == null) {
            return;
        }

        addCc(mimeMessage, parseAddress(cc));
    }

    /**
     * 添加消息的 ‘cc’ 地址。
     * @param mimeMessage MimeMessage
     * @param cc 描述 ‘cc’ 地址的地址
     * @param personal 抄送人的个人名字
     * @throws MessagingException 如果设置 ‘cc’ 地址属性失败
     * @throws UnsupportedEncodingException 如果编码失败
     */
    public void addCc(MimeMessage mimeMessage, String cc, String personal) throws MessagingException, UnsupportedEncodingException {

        if (cc == null) {
            return;
        }

        addCc(mimeMessage, getEncoding() != null ?
                new InternetAddress(cc, personal, getEncoding()) : new InternetAddress(cc, personal));
    }

    /**
     * 设置消息的 ‘bcc’ 地址。可多次调用此方法或 addBcc 来创建多个接收地址。
     * @param mimeMessage MimeMessage
     * @param bcc 描述 ‘bcc’ 地址的地址
     * @throws MessagingException 如果设置 ‘bcc’ 地址属性失败
     */
    public void setBcc(MimeMessage mimeMessage, InternetAddress bcc) throws MessagingException {

        if (bcc == null) {
            return;
        }

        validateAddress(bcc);
        // Replaces all current 'bcc' addresses, so repeated calls keep only the last one; addBcc
        // appends.
        mimeMessage.setRecipient(Message.RecipientType.BCC, bcc);
    }

    /**
     * 设置消息的 ‘bcc’ 地址列表。此设置替代可能的所有旧 ‘bcc’ 地址。
     * @param mimeMessage MimeMessage
     * @param bcc 描述对方密件地址的地址
     * @throws MessagingException 如果设置 ‘bcc’ 地址属性失败
     */
    public void setBcc(MimeMessage mimeMessage, InternetAddress[] bcc) throws MessagingException {

        if (bcc == null) {
            return;
        }

        validateAddresses(bcc);
        mimeMessage.setRecipients(Message.RecipientType.BCC, bcc);
    }

    /**
     * 设置消息的 ‘bcc’ 地址。可多次调用此方法或 addBcc 来创建多个接收地址。
     * @param mimeMessage MimeMessage
     * @param bcc 描述对方密件地址的地址
     * @throws MessagingException 如果设置 ‘bcc’ 地址属性失败
     */
    public void setBcc(MimeMessage mimeMessage, String bcc) throws MessagingException {

        if (bcc == null) {
            return;
        }

        setBcc(mimeMessage, parseAddress(bcc));
    }

    /**
     * 设置消息的 ‘bcc’ 地址列表。此设置替代可能的所有旧 ‘bcc’ 地址。
     * @param mimeMessage MimeMessage
     * @param bcc 密件地址的字符串数组
     * @throws MessagingException 如果设置 ‘bcc’ 地址属性失败
     */
    public void setBcc(MimeMessage mimeMessage, String[] bcc) throws MessagingException {

        if (bcc == null) {
            return;
        }

        InternetAddress[] addresses = new InternetAddress[bcc.length];
        for (int i = 0; i < bcc.length; i++) {
            addresses[i] = parseAddress(bcc[i]);
        }
        setBcc(mimeMessage, addresses);
    }

    /**
     * 添加消息的 ‘bcc’ 地址。
     * @param mimeMessage MimeMessage
     * @param bcc 描述 ‘bcc’ 地址的地址
     * @throws MessagingException 如果设置 ‘bcc’ 地址属性失败
     */
    public void addBcc(MimeMessage mimeMessage, InternetAddress bcc) throws MessagingException {

        if (bcc == null) {
            return;
        }

        validateAddress(bcc);
        mimeMessage.addRecipient(Message.RecipientType.BCC, bcc);
    }

    /**
     * 添加消息的 ‘bcc’ 地址。
     * @param mimeMessage MimeMessage
     * @param bcc 描述 ‘bcc’ 地址的地址
     * @throws MessagingException 如果设置 ‘bcc’ 地址属性失败
     */
    public void addBcc(MimeMessage mimeMessage, String bcc) throws MessagingException {

        if (bcc == null) {
            return;
        }

        addBcc(mimeMessage, parseAddress(bcc));
    }

    /**
     * 添加消息的 ‘bcc’ 地址。
     * @param mimeMessage MimeMessage
     * @param bcc 描述 ‘bcc’ 地址的地址
     * @param personal 密件抄送人的个人名字
     * @throws MessagingException 如果设置 ‘bcc’ 地址属性失败
     * @throws UnsupportedEncodingException 如果编码失败
     */
    public void addBcc(MimeMessage mimeMessage, String bcc, String personal) throws MessagingException, UnsupportedEncodingException {

        if (bcc == null) {
            return;
        }

        addBcc(mimeMessage, getEncoding() != null ?
                new InternetAddress(bcc, personal, getEncoding()) : new InternetAddress(bcc, personal));
    }

    /**
     * 解析给定的字符串值为一个 JavaMail InternetAddress，应用此助手类指定的编码。
     */
    private InternetAddress parseAddress(String address) throws MessagingException {
        InternetAddress[] parsedAddresses = InternetAddress.parse(address);
        if (parsedAddresses.length != 1) {
            throw new AddressException("Illegal address", address);
        }
        InternetAddress raw = parsedAddresses[0];
        try {
            // With an encoding set, the address is rebuilt so the personal name is encoded in that
            // charset. Without one, the parsed address is returned unchanged.
            return getEncoding() != null ?
                    new InternetAddress(raw.getAddress(), raw.getPersonal(), getEncoding()) : raw;
        } catch (UnsupportedEncodingException ex) {
            throw new MessagingException("Failed to parse embedded personal name to correct encoding", ex);
        }
    }

    /**
     * 设置邮件的优先级。通常取值为 1（最高），3（正常），和 5（最低）。
     * @param mimeMessage MimeMessage
     * @param priority 消息优先级数值（1、3 或 5）
     * @throws MessagingException 如果优先级设置失败
     */
    public void setPriority(MimeMessage mimeMessage, int priority) throws MessagingException {
        // There is no range check: any int is written as text, so 5 becomes "5".
        mimeMessage.setHeader(HEADER_PRIORITY, Integer.toString(priority));
    }

    /**
     * 更新邮件的发送日期。
     * @param mimeMessage MimeMessage
     * @param sentDate 发送日期
     * @throws MessagingException 如果设置发送日期失败
     */
    public void setSentDate(MimeMessage mimeMessage, Date sentDate) throws MessagingException {

        if (sentDate == null) {
            return;
        }
        mimeMessage.setSentDate(sentDate);
    }

    /**
     * 设置消息的主题。
     * @param mimeMessage MimeMessage
     * @param subject 主题
     * @throws MessagingException 如果设置主题失败
     */
    public void setSubject(MimeMessage mimeMessage, String subject) throws MessagingException {

        if (subject == null) {
            return;
        }

        if (getEncoding() != null) {
            // 如果为消息定义了编码，按该编码设置主题
            mimeMessage.setSubject(subject, getEncoding());
        } else {
            mimeMessage.setSubject(subject);
        }
    }

    /**
     * 根据由此帮助类指定的编码用给定文本封装 MimeMessage 消息。
     * @param mimeBean MimeMessage
     * @param text 文本消息
     * @throws MessagingException 如果无法创建
     */
    public void setContent(MimeBean mimeBean, String text) throws MessagingException {
        setContent(mimeBean, text, false);
    }

    /**
     * 根据由此帮助类指定的 MIME 类型和编码封装 MimeMessage 消息。
     * @param mimeBean MimeMessage
     * @param text 文本消息
     * @param html 如果为 HTML
     * @throws MessagingException 如果无法创建
     */
    public void setContent(MimeBean mimeBean, String text, boolean html) throws MessagingException {

        // A null text leaves the body unset. In multipart mode the text goes into the main part,
        // otherwise onto the message itself.
        if (text == null) {
            return;
        }

        MimePart mainPart = null;

        if (isMultipart(mimeBean)) {
            mainPart = getMainPart(mimeBean);
        } else {
            mainPart = mimeBean.getMimeMessage();
        }

        if (html) {
            setHtmlTextToMimePart(mainPart, text);
        } else {
            setPlainTextToMimePart(mainPart, text);
        }
    }

    /**
     * 同时设置简单文本和 HTML 文本，作为 alternative 结构放入主体部分。
     * @param mimeBean MimeMessage
     * @param plainText 简单文本消息
     * @param htmlText HTML 文本消息
     * @throws MessagingException 如果无法创建
     */
    public void setContent(MimeBean mimeBean, String plainText, String htmlText) throws MessagingException {

        // Both texts are required; if either is null, nothing is set.
        if (plainText == null || htmlText == null) {
            return;
        }

        MimeMultipart messageBody = new MimeMultipart(MULTIPART_SUBTYPE_ALTERNATIVE);
        // getMainPart needs multipart mode, so a plain message throws IllegalStateException here.
        getMainPart(mimeBean).setContent(messageBody, CONTENT_TYPE_ALTERNATIVE);

        MimeBodyPart plainTextPart = new MimeBodyPart();
        setPlainTextToMimePart(plainTextPart, plainText);
        messageBody.addBodyPart(plainTextPart);

        // The HTML part is added last because in multipart/alternative the last part is the
        // preferred rendering (RFC 2046).
        MimeBodyPart htmlTextPart = new MimeBodyPart();
        setHtmlTextToMimePart(htmlTextPart, htmlText);
        messageBody.addBodyPart(htmlTextPart);
    }

    /**
     * 返回主体部分，用于设置消息的文本和 HTML 正文。
     * @throws MessagingException 如果无法创建
     */
    private MimeBodyPart getMainPart(MimeBean mimeBean) throws MessagingException {
        MimeMultipart mimeMultipart = getMimeMultipart(mimeBean);
        MimeBodyPart bodyPart = null;
        // Keeps the last part without a file name. Parts from addInline have none either, so
        // setContent must run before addInline, or the text would overwrite an inline part.
        for (int i = 0; i < mimeMultipart.getCount(); i++) {
            BodyPart bp = mimeMultipart.getBodyPart(i);
            // 取最后一个没有文件名（非附件）的部分
            if (bp.getFileName() == null) {
                // The cast holds because every part this class adds is a MimeBodyPart.
                bodyPart = (MimeBodyPart) bp;
            }
        }
        // On a fresh structure nothing matches, so an empty part is appended. Later calls reuse it
        // because it still has no file name.
        if (bodyPart == null) {
            MimeBodyPart mimeBodyPart = new MimeBodyPart();
            mimeMultipart.addBodyPart(mimeBodyPart);
            return mimeBodyPart;
        }
        return bodyPart;
    }

    /**
     * 根据由此帮助类指定的编码用给定文本封装 MimeMessage 消息。
     * @throws MessagingException 如果无法创建
     */
    private void setPlainTextToMimePart(MimePart mimePart, String text) throws MessagingException {
        if (getEncoding() != null) {
            mimePart.setText(text, getEncoding());
        } else {
            mimePart.setText(text);
        }
    }

    /**
     * 根据由此帮助类指定编码用给定 HTML 文本封装 MimeMessage。
     * @throws MessagingException 如果无法创建
     */
    private void setHtmlTextToMimePart(MimePart mimePart, String text) throws MessagingException {
        if (getEncoding() != null) {
            // An encoding of "UTF-8", for example, gives the type "text/html;charset=UTF-8".
            mimePart.setContent(text, CONTENT_TYPE_HTML + CONTENT_TYPE_CHARSET_SUFFIX + getEncoding());
        } else {
            mimePart.setContent(text, CONTENT_TYPE_HTML);
        }
    }

    /**
     * 添加应在文本中内置的内嵌元素。
     * 通常，这种元素有图像，而不是 HTML 字符串中的媒体。
     * 应用引用作为 "cid:contentId" 来获取正文。
     * @param mimeBean MimeMessage
     * @param contentId 这个元素的内容 ID
     * @param dataSource 内嵌元素
     * @throws MessagingException 如果添加内嵌元素失败
     */
    public void addInline(MimeBean mimeBean, String contentId, DataSource dataSource) throws MessagingException {

        // A null content ID or data source is silently ignored.
        if (contentId == null || dataSource == null) {
            return;
        }

        MimeBodyPart mimeBodyPart = new MimeBodyPart();
        // The ID is wrapped in angle brackets, so "logo" becomes "<logo>" and HTML refers to it as
        // "cid:logo".
        mimeBodyPart.setHeader(HEADER_CONTENT_ID, "<" + contentId + ">");
        mimeBodyPart.setDataHandler(new DataHandler(dataSource));
        // Inline parts go into the target multipart, which is the nested related one in
        // mixed/related mode. Without multipart this throws IllegalStateException.
        getMimeMultipart(mimeBean).addBodyPart(mimeBodyPart);

    }

    /**
     * 添加应在文本中内置的内嵌元素。
     * 通常，这种元素有图像，而不是 HTML 字符串中的媒体。
     * 应用引用作为 "cid:contentId" 来获取正文。
     * @param mimeBean MimeMessage
     * @param contentId 这个元素的内容 ID
     * @param file 内嵌元素
     * @throws MessagingException 如果添加内嵌元素失败
     */
    public void addInline(MimeBean mimeBean, String contentId, File file) throws MessagingException {

        FileDataSource dataSource = new FileDataSource(file);
        dataSource.setFileTypeMap(getFileTypeMap());
        addInline(mimeBean, contentId, dataSource);
    }

    /**
     * 添加一个附件。
     * @param mimeBean MimeMessage
     * @param attachmentFilename 要显示在消息中的名字
     * @param dataSource 资源中的数据源
     * @throws MessagingException 如果添加附件失败
     */
    public void addAttachment(MimeBean mimeBean, String attachmentFilename, DataSource dataSource) throws MessagingException {

        MimeBodyPart mimeBodyPart = new MimeBodyPart();
        // Marked as an attachment with a file name. A non-null name also keeps getMainPart from
        // choosing this part.
        mimeBodyPart.setDisposition(Part.ATTACHMENT);
        mimeBodyPart.setFileName(attachmentFilename);

        mimeBodyPart.setDataHandler(new DataHandler(dataSource));
        // Attachments always go to the root multipart, outside the related part in mixed/related
        // mode.
        getRootMimeMultipart(mimeBean).addBodyPart(mimeBodyPart);
    }

    /**
     * 添加附件。文件名称作为显示在消息中的名字
     * @param mimeBean MimeMessage
     * @param file 资源中的文件
     * @throws MessagingException 如果添加附件失败
     */
    public void addAttachment(MimeBean mimeBean, File file) throws MessagingException {
        // A null or missing file is skipped without error.
        if (file == null || !file.exists()) return;
        FileDataSource dataSource = new FileDataSource(file);
        dataSource.setFileTypeMap(getFileTypeMap());
        String name = dataSource.getName();
        try {
            // Non-ASCII names become MIME encoded-words and ASCII names pass through unchanged. If
            // encoding fails, the raw name is used.
            name = MimeUtility.encodeText(name);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        addAttachment(mimeBean, name, dataSource);
    }

    /**
     * 添加附件。
     * @param mimeBean MimeMessage
     * @param attachmentFilename 要显示在消息中的名字
     * @param file 资源中的文件
     * @throws MessagingException 如果添加附件失败
     */
    public void addAttachment(MimeBean mimeBean, String attachmentFilename, File file) throws MessagingException {
        if (file == null || !file.exists()) return;
        FileDataSource dataSource = new FileDataSource(file);
        dataSource.setFileTypeMap(getFileTypeMap());
        // Unlike the single-file overload, the display name is used as given, without MIME
        // encoding.
        addAttachment(mimeBean, attachmentFilename, dataSource);
    }

    /**
     * 添加附件。
     * @param mimeBean MimeMessage
     * @param pathName 资源中的文件路径名
     * @throws MessagingException 如果添加附件失败
     */
    public void addAttachment(MimeBean mimeBean, String pathName) throws MessagingException {
        // A null path throws NullPointerException from the File constructor instead of being
        // skipped. A path to a missing file is skipped.
        File file = new File(pathName);
        addAttachment(mimeBean, file);
    }

    /**
     * 添加附件。
     * @param mimeBean MimeMessage
     * @param attachmentFilename 要显示在消息中的名字
     * @param pathName 资源中的文件路径名
     * @throws MessagingException 如果添加附件失败
     */
    public void addAttachment(MimeBean mimeBean, String attachmentFilename, String pathName) throws MessagingException {
        File file = new File(pathName);
        addAttachment(mimeBean, attachmentFilename, file);
    }

    /**
     * 添加附件
     * @param mimeBean MimeMessage
     * @param byteArrayMessages byteArrayMessages 类数组
     * @throws Exception 如果添加附件失败
     */
    public void addAttachment(MimeBean mimeBean, ByteArrayAttachment[] byteArrayMessages) throws Exception {
        if (byteArrayMessages == null || byteArrayMessages.length == 0) {
            return;
        }
        for (ByteArrayAttachment byteArrayMessage : byteArrayMessages) {
            // Null entries are skipped, and the attachment's own name is used unencoded.
            if (byteArrayMessage != null) {
                addAttachment(mimeBean, new ByteArrayDataSource(byteArrayMessage.getbyteArray(), byteArrayMessage.getName(), byteArrayMessage.getContentType()));
            }
        }
    }

    /**
     * 添加附件
     * @param mimeBean MimeMessage
     * @param resources resources 类数组
     * @throws Exception 如果添加附件失败
     */
    public void addAttachment(MimeBean mimeBean, InputStreamAttachment[] resources) throws Exception {
        if (resources == null || resources.length == 0) {
            return;
        }
        for (InputStreamAttachment resource : resources) {
            if (resource != null) {
                addAttachment(mimeBean, new ByteArrayDataSource(resource.getInputStream(), resource.getName(), resource.getContentType()));
            }
        }
    }

    /**
     * 添加附件
     * @param mimeBean MimeMessage
     * @param inputStreamDataSource inputStreamDataSource 类
     * @throws Exception 如果添加附件失败
     */
    private void addAttachment(MimeBean mimeBean, ByteArrayDataSource inputStreamDataSource) throws Exception {
        String name = inputStreamDataSource.getName();
        addAttachment(mimeBean, name, inputStreamDataSource);
    }

    /**
     * 添加多个附件
     * @param mimeBean MimeMessage
     * @param files 文件数组
     * @throws MessagingException 如果添加附件失败
     */
    public void addAttachment(MimeBean mimeBean, File[] files) throws MessagingException {
        if (files == null || files.length == 0) {
            return;
        }
        // Null entries are skipped by the single-file overload.
        for (File file : files) {
            addAttachment(mimeBean, file);
        }
    }

    /**
     * 添加多个附件
     * @param mimeBean MimeMessage
     * @param pathNames 文件路径数组
     * @throws MessagingException 如果添加附件失败
     */
    public void addAttachment(MimeBean mimeBean, String[] pathNames) throws MessagingException {
        if (pathNames == null || pathNames.length == 0) {
            return;
        }
        for (String pathName : pathNames) {
            addAttachment(mimeBean, pathName);
        }
    }

    /**
     * 创建纯文本正文的MimeMessage
     * @param session 邮件会话
     * @param mailMessage 邮件内容
     * @return 创建的MimeMessage
     * @throws Exception 如果创建失败
     */
    public MimeMessage createMimeMessage(Session session, SPLMailMessage mailMessage) throws Exception {
        return createMimeMessage(session, mailMessage, false);
    }

    /**
     * 创建MimeMessage
     * @param session 邮件会话
     * @param mailMessage 邮件内容
     * @param html 正文是否为 HTML
     * @return 创建的MimeMessage
     * @throws Exception 如果创建失败
     */
    public MimeMessage createMimeMessage(Session session, SPLMailMessage mailMessage, boolean html) throws Exception {
        MimeMessage mimeMessage = new MimeMessage(session);

        String[] attachmentPaths = mailMessage.getAttachmentPath();
        File[] attachmentFiles = mailMessage.getAttachmentFile();
        InputStreamAttachment[] attachmentStreams = mailMessage.getAttachmentStream();
        ByteArrayAttachment[] attachmentByteArray = mailMessage.getAttachmentByteArray();

        // Any non-null attachment array, even an empty one, switches the message to mixed/related.
        // The text goes straight onto the message only when all four arrays are null.
        boolean hasAttachement = true;
        MimeBean mimeBean = new MimeBean(mimeMessage);
        // setMimeMultiparts must run before setContent. It replaces the message content with the
        // root multipart, and setContent picks its target by isMultipart, so the other order would
        // drop the body text.
        if (attachmentPaths == null && attachmentFiles == null && attachmentStreams == null && attachmentByteArray == null) {
            // 无附件
            hasAttachement = false;
        } else {
            // 初始化要发送的消息，并且使它有混合或关联 multipart 结构
            this.setMimeMultiparts(mimeBean, MULTIPART_MODE_MIXED_RELATED);
        }
        // 为消息设置发件人
        this.setFrom(mimeMessage, mailMessage.getFrom());
        // 设置reply to
        this.setReplyTo(mimeMessage, mailMessage.getReplyTo());
        // 设置收件人
        this.setTo(mimeMessage, mailMessage.getTo());
        // 设置抄送人
        this.setCc(mimeMessage, mailMessage.getCc());
        // 设置密件抄送
        this.setBcc(mimeMessage, mailMessage.getBcc());
        // 设置主题
        this.setSubject(mimeMessage, mailMessage.getSubject());
        // 设置正文内容
        this.setContent(mimeBean, mailMessage.getContent(), html);
        // 设置发送时间
        this.setSentDate(mimeMessage, new Date());
        // Attachments are appended to the root after the body, in the order paths, files, byte
        // arrays, streams.
        if (hasAttachement) {
            // 添加附件
            this.addAttachment(mimeBean, attachmentPaths);
            this.addAttachment(mimeBean, attachmentFiles);
            this.addAttachment(mimeBean, attachmentByteArray);
            this.addAttachment(mimeBean, attachmentStreams);
        }
        return mimeMessage;
    }

    /**
     * Inner non-static class, so each instance needs an enclosing MailHelper. It holds the
     * message, the root multipart for attachments and the target multipart for body and inlines;
     * both stay null for a plain message.
     */
    public class MimeBean {
        private MimeMessage mimeMessage;
        private MimeMultipart rootMimeMultipart;
        private MimeMultipart mimeMultipart;

        public MimeBean() {
        }

        public MimeBean(MimeMessage mimeMessage) {
            this.mimeMessage = mimeMessage;
        }

        public MimeMessage getMimeMessage() {
            return mimeMessage;
        }

        public void setMimeMessage(MimeMessage mimeMessage) {
            this.mimeMessage = mimeMessage;
        }

        public MimeMultipart getRootMimeMultipart() {
            return rootMimeMultipart;
        }

        public void setRootMimeMultipart(MimeMultipart rootMimeMultipart) {
            this.rootMimeMultipart = rootMimeMultipart;
        }

        public MimeMultipart getMimeMultipart() {
            return mimeMultipart;
        }

        public void setMimeMultipart(MimeMultipart mimeMultipart) {
            this.mimeMultipart = mimeMultipart;
        }
    }


}
