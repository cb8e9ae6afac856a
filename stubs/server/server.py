#!/usr/bin/env python3
"""Stand-in for the app's backend: every host the app names, answered by one small server on loopback.

It keeps in memory what clients send and answers from it, wrapped in the app's own envelope
(ResponseModel: status, code, message, data; pages as PageDao: currentPage, list, total).
Tests and the README's start command set its state through /_stub/* (files it serves, maintenance,
social sign-in tokens, socket.io pushes, reset).

socket.io: GET /socket.io/?EIO=3&transport=websocket speaks Engine.IO 3 text packets; on connect it asks the app
for its profile (reqCurrentProfile) and learns the user from the access token of updateCurrentProfile;
POST /_stub/socket-emit {"event", "data", "userId"?} pushes an event (User, Company, Maintenance, ...).
GET /_stub/password-resets reads back the e-mails the forgotten-password call was asked for.
GET /_stub/devices reads back the push device tokens subscribed (token -> user id).
POST /_stub/records/{contacts|products} (with the user's token) adds a contact or product to the user's company;
PUT /_stub/permissions {"readOnly": true, "createQuotation": false, ...} changes what the company's users may do.

Accounts and sessions: tokens are answered as TokenDao (access_token, refresh_token; error and
error_description on failure), and every other call finds its user from "Authorization: Bearer <access_token>".

    python3 stubs/server/server.py --port 8080     # prints "listening on 8080"
"""
import argparse
import base64
import hashlib
import json
import os
import re
import secrets
import struct
import sys
import threading
import uuid
import zlib
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs, quote, unquote

# FlowExceptionEnum codes the app reads from the envelope.
EMAIL_ALREADY_EXIST = 120001
NO_COMPANY = 120002

# CompanyRoleEnum / role names as the app reads them; whoever creates a company owns it.
OWNER = "3"
ROLE_NAMES = {OWNER: "Owner"}

# PermissionDao keys: an owner may do everything and is not read-only.
PERMISSION_KEYS = (
    "createContact viewContact updateContact deleteContact createInventory viewInventory viewDashBoard "
    "updateInventory deleteInventory "
    "createInvoice viewInvoice updateInvoice deleteInvoice viewCompanySetting viewFinancial viewUser createUser "
    "updateUser deleteUser viewAutoKey createExpenseAutoKey uploadFileAutoKey deleteExpense updateExpense viewReport "
    "createExpense viewExpense viewAccountingSetting viewDocumentSetting viewWithholdingTax createWithholdingTax "
    "deleteWithholdingTax updateWithholdingTax viewPurchase updatePurchase deletePurchase createPurchase "
    "viewPurchaseOrder createPurchaseOrder updatePurchaseOrder deletePurchaseOrder viewQuotation updateQuotation "
    "deleteQuotation createQuotation createBillingNote deleteBillingNote updateBillingNote viewBillingNote "
    "viewSelfBillingNote viewSelfPurchase viewSelfExpense viewSelfInvoice viewSelfQuotation viewSelfPurchaseOrder "
    "viewSelfWithholdingTax viewHistoryAutoKey viewSelfAutoKey viewSelfHistoryAutoKey").split()
PERMISSIONS = {OWNER: dict({key: True for key in PERMISSION_KEYS}, readOnly=False)}

# SetupWizardStatus as Gson writes it.
SETUP_PENDING = "5"
SETUP_SUCCESS = "1"

PROVIDERS = ("google", "facebook")

# Keys of the models the app sends that the server copies onto what it keeps.
USER_FIELDS = ("firstName", "lastName", "mobile", "signatureUrl", "accountingFirmName")
SETUP_WIZARD_FIELDS = {"companyNameLocal": "nameLocal", "companyType": "companyType", "isVat": "isVat",
                       "addressLocal": "addressLocal", "addressForeign": "addressForeign", "taxId": "companyTaxId",
                       "companyPhone": "phone1", "salesType": "salesType"}


# DataRange ids the dashboard query sends.
RANGE_CURRENT_MONTH, RANGE_PREVIOUS_MONTH, RANGE_CURRENT_YEAR, RANGE_PREVIOUS_YEAR = 1, 3, 7, 9
# The documents the dashboard adds up: the sales that earn income and the purchases and expenses that cost.
DASHBOARD_KINDS = {"tax-invoices": "income", "cash-invoices": "income", "purchases": "expense", "expenses": "expense"}
# BankMenuGrouping ids: bank accounts, payment channels out (credit cards), payment channels in (other channels).
BANK_MENU_BANK_ACCOUNT, BANK_MENU_PAYMENT_IN, BANK_MENU_PAYMENT_OUT = 1, 3, 5
FILES = os.path.join(os.path.dirname(os.path.abspath(__file__)), "files")
# The revenue department's registry of companies (taxId, name, branch, ...), searched by /prod/rdcontact; not served as a file.
RD_REGISTRY = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data", "rd-registry.json")
# ContactRDSearchMoreThan100: a registry search that matched more than the 100 it answers with.
RD_MORE_THAN_100 = 80101
# What the app reads from every product (ProductModelAdapter), for keys a client left out; ProductVatType 3 is ExcludeVat.
PRODUCT_DEFAULTS = dict({"code": "", "barcode": "", "productNonInventoryType": "", "remainingStock": 0.0},
                        **{side + key: value for side in ("sell", "buy") for key, value in (
                            ("VatType", 3), ("Price", 0.0), ("PriceWithVat", 0.0), ("Description", ""),
                            ("ChartOfAccountId", None), ("ChartOfAccountNameLocal", None), ("ChartOfAccountNameForeign", None))})
# The product list's sort names (SortName) and the product keys they sort by.
PRODUCT_SORT_KEYS = {"productCode": "code", "unitPrice": "sellPrice"}

# The official banks (OfficialBankModel) the bank account form picks from: the server's own small data set, each with
# its logo among the files it serves.
BANKS = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "banks.json"), encoding="utf-8"))
# Keys of MyBankModel, what the bank account screens read of a bank account the company holds.
MY_BANK_FIELDS = ("id", "accountNumber", "accountName", "accountType", "bankName", "bankCode", "bankAccountId", "bankId",
                  "branch", "isDefault", "bankUrl", "chartOfAccountId", "statusString", "qrCodeUrl")
# Keys of BusinessInfoModel that the business information form sends and the company keeps.
BUSINESS_INFO_FIELDS = ("nameLocal", "nameForeign", "addressLocal", "addressForeign", "companyTaxId", "phone1",
                        "companyType", "isVat", "branchCode", "branch", "branchForeign")
# The titles a company may give its documents (DocumentHeaderWrapper: DocumentHeaderModel lists, per document);
# a new company starts with the first of each.
def _headers(*titles):
    return [{"thValue": th, "enValue": en, "thText": th, "enText": en, "printOneInvoice": one, "usePartialReceipt": part}
            for th, en, one, part in titles]
DOCUMENT_HEADERS = {
    "quotation": _headers(("ใบเสนอราคา", "Quotation", False, False), ("ใบเสนอราคา", "Price Quotation", False, False)),
    "billingNote": _headers(("ใบวางบิล", "Billing Note", False, False), ("ใบแจ้งหนี้", "Invoice", False, False)),
    "invoice": _headers(("ใบแจ้งหนี้", "Invoice", False, False), ("ใบกำกับภาษี", "Tax Invoice", False, True),
                        ("ใบแจ้งหนี้/ใบกำกับภาษี", "Invoice/Tax Invoice", True, False)),
    "receipt": _headers(("ใบเสร็จรับเงิน", "Receipt", False, False)),
    "cashInvoice": _headers(("บิลเงินสด", "Cash Sale", False, False), ("ใบเสร็จรับเงิน/ใบกำกับภาษี", "Receipt/Tax Invoice", False, False)),
    "purchaseOrder": _headers(("ใบสั่งซื้อ", "Purchase Order", False, False)),
    "creditNote": _headers(("ใบลดหนี้", "Credit Note", False, False)),
    "debitNote": _headers(("ใบเพิ่มหนี้", "Debit Note", False, False))}
# SaleType ids: a company that sells for cash (alone or besides credit) uses cash invoices.
SALES_CASH, SALES_BOTH = "1", "5"
# Sales and purchase documents: collection -> DocumentType id (as Gson writes it), the name of its number prefix in the
# company's preferences (english<name>Prefix, thai<name>Prefix), the default prefix, the status enum
# (com.mirovia.android.data.document.*Status: name -> id; "void" is the enum's voidd) and, per status, the
# DocumentStatusActions (JSON names) the document offers. A status action's path value names the status it leads to.
DOCUMENTS = {
    "quotations": ("3", "Quotation", "QT", {"awaiting": 1, "approved": 3, "approvedAndProcessed": 5, "void": 7, "rejected": 9}, {
        "awaiting": "approved rejected void upgradeToBillingNote upgradeToInvoice upgradeToCashInvoice",
        "approved": "reset void upgradeToBillingNote upgradeToInvoice upgradeToCashInvoice",
        "approvedAndProcessed": "void", "void": "reset", "rejected": "reset"}),
    "billing-notes": ("5", "BillingNote", "BN", {"awaiting": 1, "approved": 3, "approvedAndProcessed": 5, "void": 7, "received": 37}, {
        "awaiting": "approved void upgradeToInvoice", "approved": "reset void upgradeToInvoice",
        "approvedAndProcessed": "void", "void": "reset"}),
    "tax-invoices": ("7", "Invoice", "IV", {"awaiting": 1, "invoiceDelivered": 3, "paid": 5, "void": 7, "invoiceReceived": 9}, {
        "awaiting": "invoiceDelivered void receiptPayment", "invoiceDelivered": "reset void receiptPayment",
        "paid": "void", "void": "reset"}),
    "receipts": ("9", "Receipt", "RE", {"awaiting": 1, "approved": 3, "paid": 5, "void": 7}, {
        "awaiting": "approved void receiptPayment", "approved": "reset void receiptPayment", "paid": "void", "void": "reset"}),
    "cash-invoices": ("35", "CashInvoice", "CA", {"awaiting": 1, "approved": 3, "paid": 5, "void": 7}, {
        "awaiting": "approved void receiptPayment", "approved": "reset void receiptPayment", "paid": "void", "void": "reset"}),
    "purchase-orders": ("1", "PurchaseOrder", "PO", {"awaiting": 1, "approved": 3, "paid": 5, "void": 7, "approvedAndProcessed": 9}, {
        "awaiting": "approved void upgradeToPurchase", "approved": "reset void upgradeToPurchase",
        "approvedAndProcessed": "void", "void": "reset"}),
    "purchases": ("23", "Purchase", "PP", {"awaiting": 1, "approved": 3, "paid": 5, "void": 7}, {
        "awaiting": "approved void receiptPayment", "approved": "reset void receiptPayment", "paid": "void", "void": "reset"}),
    "expenses": ("13", "Expense", "EXP", {"awaiting": 1, "approved": 3, "paid": 5, "void": 7, "received": 11}, {
        "awaiting": "approved void receiptPayment", "approved": "reset void receiptPayment", "paid": "void", "void": "reset"}),
    "withholding-taxes": ("17", "WithHoldingTax", "WT", {"awaiting": 1, "processed": 5, "void": 7}, {
        "awaiting": "processed void", "processed": "reset void", "void": "reset"}),
}
# A company's preferences start with the default prefixes (the app shows them as the document types' names).
DOCUMENT_PREFERENCES = {lang + d[1] + "Prefix": d[2] for d in DOCUMENTS.values() for lang in ("english", "thai")}
DOCUMENT_PATH = "/(?:en|th)/(" + "|".join(DOCUMENTS) + ")"
# Packages as the app reads them (PackageId, CompanyPackageListModel; modules are MiroViaModules ids). A new company is on
# Basic; the two Google Play products buy a year of Premium (2,100 baht) or Advance (3,000 baht).
BASIC, ADVANCE, PREMIUM = 63, 60, 76
IN_APP_PURCHASE = 25000  # FlowExceptionEnum.InAppPurchase
PACKAGES = {package_id: {"id": package_id, "packageName": name, "displayNameTH": name, "displayNameEN": name,
                         "configuration": {"name": name, "price": price, "days": days, "isPremiumPackage": price > 0,
                                           "modules": modules.split()}}
            for package_id, name, price, days, modules in ((BASIC, "Basic", 0.0, 0, "1 3"),
                                                           (PREMIUM, "Premium", 2100.0, 365, "1 3 5 13"),
                                                           (ADVANCE, "Advance", 3000.0, 365, "1 3 5 7 13 21"))}

# Business expense categories (ExpenseCategoryModel): system code -> name and the account the expense is booked to
# (1... assets, 5... expenses); each is owed to suppliers (accounts payable) until it is paid.
EXPENSE_CATEGORIES = {
    1001: ("Marketing", "530101"), 1002: ("Promotions", "530102"), 1003: ("Entertainment", "530103"),
    1004: ("Travel", "530201"), 1005: ("Vehicles", "530202"), 1006: ("Logistics", "530203"), 1007: ("Goods", "510101"),
    1011: ("Office expenses", "530301"), 1020: ("Services", "530302"), 1023: ("Payroll", "530401"), 1028: ("Rent", "530501"),
    1029: ("Deposits", "113101"), 1030: ("Insurance", "530502"), 1031: ("Bank charges", "530601"),
    1032: ("Taxes and fees", "530602"), 1033: ("Other expenses", "539999"), 1046: ("Assets", "121101")}
PAYABLE = ("212101", "Accounts payable")
# OCRStatus ids of a scanned receipt; SocketMessageMode Update.
OCR_PENDING, OCR_SUCCESS, SOCKET_UPDATE = 1, 5, 1
# BankingChannelType ids of the company's payment channels the payment screen picks from.
CHANNEL_PETTY_CASH, CHANNEL_CREDIT_CARD, CHANNEL_OTHER = 3, 7, 9
CURRENT_ACCOUNT = "3"  # BankAccountType: the accounts cheques are drawn on
# The document prefixes the sharing hosts name (DocumentType.typeName) and the collection each stands for.
SHARE_PREFIXES = {"quotation": "quotations", "billingNote": "billing-notes", "taxInvoice": "tax-invoices",
                  "receipt": "receipts", "cashInvoice": "cash-invoices", "purchaseOrder": "purchase-orders",
                  "purchase": "purchases", "expense": "expenses", "withHoldingTax": "withholding-taxes"}
SHARE_PATH = "/(" + "|".join(SHARE_PREFIXES) + ")"


def now():
    """Dates as CalendarTypeAdapter writes them (yyyy-MM-dd'T'HH:mm:ss)."""
    return datetime.now().strftime("%Y-%m-%dT%H:%M:%S")


class Store:
    """What the server holds: files it serves as they were put, the maintenance switch, and the accounts."""

    def __init__(self):
        self.lock = threading.RLock()
        self.clear()

    def clear(self):
        # The static files the app's CDN hosts (stubs/server/files), served from their path.
        self.files = {os.path.relpath(os.path.join(d, f), FILES).replace(os.sep, "/"): open(os.path.join(d, f), "rb").read()
                      for d, _, names in os.walk(FILES) for f in names}
        self.maintenance = False
        self.maintenance_message = None  # MaintenanceModel (titleTH, detailTH, titleEN, detailEN) the 503 carries
        self.next_id = 1
        self.users = {}          # user id -> account and profile (UserModel fields, password, restoreId, ...)
        self.companies = {}      # company id -> CompanyModel fields
        self.settings = {}       # company id -> companyGlobalSetting
        self.members = {}        # user id -> {company id: role id}
        self.permission_overrides = {}  # user id -> PermissionDao keys that differ from the role's (/_stub/permissions)
        self.access = {}         # access token -> {"user", "company", "refresh"}
        self.refresh = {}        # refresh token -> {"user", "company"}
        self.social = {}         # token issued by /_stub/social-token -> {"provider", "email"}
        self.onboardings = {}    # (user id, company id) -> OnBoarding as the client sent it
        self.images = {}         # (media folder: company id, or User/<user id>, file name) -> bytes
        self.devices = {}        # push device token -> user id (None when subscribed without sign-in)
        self.messages = []       # notification messages (MessageModel), each a copy for one user; /_stub/messages adds them
        self.records = {}        # collection (quotations, contacts, ...) -> {id: model and the companyId it belongs to}
        self.products = {}       # product id -> ProductModel fields and the companyId it belongs to
        self.bank_accounts = {}  # payment channel id -> BankMenuAccount fields and the companyId it belongs to
        self.log_events = []     # analytics log events as the app sent them (CollectRepositoryImpl)
        self.receipts = {}       # scanned receipt page name -> {"data": bytes, "uploadedOn": date} as put to its pre-signed URL
        self.uploads = {}        # pre-signed upload signature -> the page name it may put
        self.password_resets = []  # e-mails the forgotten-password call was asked for, in order
        self.subscriptions = {}  # company id -> CompanySubscriptionModel (packageId, transactionDate, expirationDate)
        self.purchases = []      # in-app purchases registered (SubscriptionModel as sent, with companyId)
        self.shared_links = {}   # token of a shared document link -> (collection, record id)
        self.emails = []         # the e-mails EmailDocument was asked to send, as the app sent them, with the companyId
        self.payment_settings = {}  # company id -> PaymentInfoSettingsModel (what a document's payment section shows)
        self.sockets = getattr(self, "sockets", {})  # open socket.io connections -> user id they said they are (or None)

    def new_id(self):
        self.next_id += 1
        return self.next_id - 1

    def user_by_email(self, email):
        email = (email or "").strip().lower()
        return next((u for u in self.users.values() if u["email"].lower() == email), None) if email else None

    def default_company(self, user):
        companies = self.members.get(user["id"], {})
        return user.get("defaultCompany") if user.get("defaultCompany") in companies else None


def envelope(data, code=200, message="", status=True):
    return {"status": status, "code": code, "message": message, "data": data}


def token_error(message, error="invalid_grant", code=400):
    """A failed token call, readable both as the envelope and as TokenDao (error, error_description)."""
    return dict(envelope(None, code, message, False), error=error, error_description=message)


class Failure(Exception):
    """Stops a handler and answers with this HTTP code and payload."""

    def __init__(self, http_code, payload):
        super().__init__(payload)
        self.http_code = http_code
        self.payload = payload


def unauthorized():
    return Failure(401, envelope(None, 401, "Sign in first: the access token is missing or unknown", False))


def no_company():
    """The app reads a failure's code only from a 2xx body (ResponseModelCallback), and NoCompany routes it on."""
    return Failure(200, envelope(None, NO_COMPANY, "This account has no company yet", False))


# method, path (a regular expression matched in full), handler name; groups are passed to the handler.
ROUTES = [
    ("POST", r"/token", "post_oauth_token"),
    ("POST", r"/APIAccount/Register", "post_register"),
    ("GET", r"/users/me", "get_me"),
    ("PUT", r"/users", "put_user"),
    ("GET", r"/users/(\d+)", "get_user"),
    ("PUT", r"/users/fresh-chat", "put_fresh_chat"),
    ("GET", r"/companies/list", "get_companies"),
    ("POST", r"/Account/AddNewCompanyJson", "post_add_company"),
    ("GET", r"/v1/on-boardings", "get_onboarding"),
    ("PUT", r"/v1/on-boardings", "put_onboarding"),
    ("PUT", r"/companies/on-boarding/signup-wizard", "put_onboarding"),
    ("POST", r"/companies/th/on-boarding", "post_onboarding"),
    ("POST", r"/companies/th/on-boarding-single-page", "post_onboarding"),
    ("POST", r"/companies/th/set-up-wizard", "post_setup_wizard"),
    ("POST", r"/images/(logo|stamp|signature)", "post_image"),
    ("GET", r"/media/((?:User/)?\d+)/images/(?:thumbs/|previews/)?([^/]+)", "get_image"),
    ("POST", r"/APIAccount/ForgotPassword", "post_forgot_password"),
    ("POST", r"/prod/notification/messages/subscription", "post_subscription"),
    ("POST", r"/prod/notification/messages/subscriptionWithAuth", "post_subscription_with_auth"),
    ("POST", r"/prod/notification/messages/unsubscription", "post_unsubscription"),
    ("GET", r"/prod/notification/messages/unread/count", "get_unread_count"),
    # notification messages
    ("GET", r"/prod/notification/messages", "get_messages"),
    ("GET", r"/prod/notification/messages/([^/]+)", "get_message"),
    ("GET", r"/prod/notification/messages/([^/]+)/(nonauth)", "get_message"),
    ("PUT", r"/prod/notification/messages/(read|unread)", "put_messages_read"),
    ("DELETE", r"/prod/notification/messages", "delete_messages"),
    ("POST", r"/en/analytics/log-events", "post_log_events"),
    ("POST", r"/(en|th)/dashboard/(income|expense|summary)", "post_dashboard"),
    ("GET", r"/en/products", "get_products"),
    ("GET", r"/(en|th)/bank-menu", "get_bank_menu"),
    # packages and purchases
    ("POST", r"/companies/subscription/inapp-purchase", "post_inapp_purchase"),
    ("GET", r"/(en|th)/(quotations|billing-notes|tax-invoices|receipts|cash-invoices|purchase-orders|purchases|withholding-taxes"
            r"|expenses|contacts|autokey/gallery)", "get_records"),
    # Settings: business information, company images, document titles.
    ("PUT", r"/companies/info", "put_company_info"),
    ("PUT", r"/companies/(logo|stamp)", "put_company_image"),
    ("GET", r"/companies/document-header", "get_document_header"),
    ("PUT", r"/companies/(\d+)/preferences", "put_preferences"),
    ("PUT", r"/companies/sales-type", "put_sales_type"),
    # My bank accounts (the bank menu's accounts) and the official banks.
    ("GET", r"/en/bank-accounts", "get_bank_accounts"),
    ("POST", r"/en/bank-accounts", "post_bank_account"),
    ("PUT", r"/en/bank-accounts/(\d+)", "put_bank_account"),
    ("DELETE", r"/en/bank-accounts/(\d+)", "delete_bank_account"),
    ("GET", r"/en/banks", "get_banks"),
    ("POST", r"/en/images/qrcode/(\d+)", "post_qr_code"),
    ("PUT", r"/en/images/qrcode/(\d+)", "put_qr_code"),
    # sales and purchase documents (quotations ... withholding-taxes)
    ("GET", DOCUMENT_PATH + r"/last-document-serial", "get_document_serial"),
    ("GET", DOCUMENT_PATH + r"/update-document-serial", "get_document_serial"),
    ("POST", DOCUMENT_PATH, "post_document"),
    ("GET", DOCUMENT_PATH + r"/(\d+)", "get_document"),
    ("PUT", DOCUMENT_PATH + r"/(\d+)", "put_document"),
    ("DELETE", DOCUMENT_PATH + r"/(\d+)", "delete_document"),
    ("POST", DOCUMENT_PATH + r"/(\d+)/status-key/(\w+)", "post_document_status"),
    # contacts, products, their categories and units, the bank menu
    ("GET", r"/(en|th)/contacts/search", "get_contacts_search"),
    ("POST", r"/en/contacts", "post_contact"),
    ("PUT", r"/en/contacts/(\d+)", "put_contact"),
    ("DELETE", r"/en/contacts/(\d+)", "delete_contact"),
    ("GET", r"/prod/rdcontact", "get_rd_contacts"),
    ("POST", r"/en/products", "post_product"),
    ("PUT", r"/en/products/(\d+)", "put_product"),
    ("DELETE", r"/en/products/(\d+)", "delete_product"),
    ("GET", r"/en/products/(units|categories)", "get_item_options"),
    ("POST", r"/en/products/(units|categories)", "post_item_option"),
    ("POST", r"/(en|th)/bank-menu/sorting", "post_bank_menu_sorting"),
    # expenses and receipt scanning (autokey): categories, attachments, the gallery, uploads, reading and images
    ("GET", r"/en/expenses/categories/business", "get_expense_categories"),
    ("POST", r"/en/expenses/(\d+)/update-document-attachment", "post_expense_attachment"),
    ("PUT", r"/en/expenses/delete-document-attachment", "put_delete_expense_attachment"),
    ("POST", r"/th/autokey/expense", "post_autokey_expense"),
    ("GET", r"/th/autokey/gallery/(\d+)", "get_gallery_entry"),
    ("POST", r"/th/autokey/gallery", "post_gallery_entry"),
    ("POST", r"/en/autokey/galleries", "post_gallery_entries"),
    ("POST", r"/th/autokey/gallery/delete", "post_gallery_delete"),
    ("GET", r"/invoice/img/presigned/([^/]+)", "get_presigned_url"),
    ("POST", r"/invoice/img/presigned", "post_presigned_urls"),
    ("PUT", r"/uploads/([^/]+)", "put_upload"),
    ("GET", r"/invoice/result/(.+)", "get_reading"),
    ("DELETE", r"/invoice", "delete_receipts"),
    ("POST", r"/expense", "post_receipt_recorded"),
    ("GET", r"/invoice/(?:img|thumb)/(.+)", "get_receipt_image"),
    # payment pickers: petty cash, cheques, cards, other channels (my bank accounts and banks: see Settings)
    ("GET", r"/th/(petty-cash|cheque|credit-card|other-channels)", "get_payment_channels"),
    # documents: payments, PDF, share link, e-mail, online slip
    ("POST", r"/(?:en|th)/(tax-invoices|receipts|cash-invoices|purchases|expenses)/(\d+)/payments", "post_document_payment"),
    ("POST", SHARE_PATH + r"/ExportDocument", "post_export_document"),
    ("POST", SHARE_PATH + r"/sharedocument", "post_share_document"),
    ("GET", r"/shared/([\w-]+)", "get_shared_document"),
    ("POST", SHARE_PATH + r"/EmailDocument", "post_email_document"),
    ("POST", SHARE_PATH + r"/socialslip", "post_social_slip"),
    ("GET", r"/companies/payment/settings", "get_payment_settings"),
]

# --- documents as files: the PDF of a document, the online slip's picture (PNG with a QR code) ----------------

def pdf_of(lines):
    """A one-page A4 PDF that shows the lines in Helvetica, top to bottom (text outside Latin-1 shows as '?')."""
    escape = lambda text: text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
    text = ("BT /F1 11 Tf 50 790 Td 16 TL " + " ".join("(%s) '" % escape(line) for line in lines) + " ET").encode("latin-1", "replace")
    objects = [b"<< /Type /Catalog /Pages 2 0 R >>", b"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
               b"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
               b"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
               b"<< /Length %d >>\nstream\n%s\nendstream" % (len(text), text)]
    out, offsets = b"%PDF-1.4\n", []
    for number, body in enumerate(objects, 1):
        offsets.append(len(out))
        out += b"%d 0 obj\n%s\nendobj\n" % (number, body)
    table = b"".join(b"%010d 00000 n \n" % offset for offset in offsets)
    return out + b"xref\n0 %d\n0000000000 65535 f \n%strailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (
        len(objects) + 1, table, len(objects) + 1, len(out))


def png_of(pixels):
    """An RGB PNG of rows of (r, g, b) pixels."""
    raw = b"".join(b"\0" + bytes(value for pixel in row for value in pixel) for row in pixels)
    chunk = lambda kind, data: struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", len(pixels[0]), len(pixels), 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


# A 3x5 pixel font: each glyph is five rows of three bits, written as octal digits.
GLYPHS = dict(zip("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ.,:-/ #()", (
    "75557 26227 71747 71717 55711 74717 74757 71111 75757 75717 25755 65656 34443 65556 74647 74644 34553 55755 72227 "
    "11152 55655 44447 57755 65555 25552 65644 25563 65655 34216 72222 55557 55552 55775 55255 55222 71247 00002 00024 "
    "02020 00700 11244 00000 57575 24442 21112").split()))


def gf_mul(x, y):
    """Multiplication in GF(2^8) modulo x^8 + x^4 + x^3 + x^2 + 1, as QR codes' Reed-Solomon codes use it."""
    z = 0
    for i in reversed(range(8)):
        z = (z << 1) ^ ((z >> 7) * 0x11D)
        z ^= ((y >> i) & 1) * x
    return z


def qr_code(text):
    """The modules (rows of booleans) of a QR code that holds the text in byte mode, error correction level L,
    version 1-5 (one block, up to 106 bytes), mask 0."""
    data = text.encode("utf-8")[:106]
    version = next(v for v, size in enumerate((19, 34, 55, 80, 108), 1) if len(data) + 2 <= size)
    capacity, ecc_size = (19, 34, 55, 80, 108)[version - 1], (7, 10, 15, 20, 26)[version - 1]
    bits = "0100" + format(len(data), "08b") + "".join(format(b, "08b") for b in data)
    bits += "0" * min(4, capacity * 8 - len(bits))
    bits += "0" * (-len(bits) % 8)
    codewords = [int(bits[i:i + 8], 2) for i in range(0, len(bits), 8)]
    codewords += [(0xEC, 0x11)[i % 2] for i in range(capacity - len(codewords))]
    divisor, root = [0] * (ecc_size - 1) + [1], 1
    for _ in range(ecc_size):
        divisor = [gf_mul(c, root) ^ (divisor[j + 1] if j + 1 < ecc_size else 0) for j, c in enumerate(divisor)]
        root = gf_mul(root, 2)
    remainder = [0] * ecc_size
    for b in codewords:
        factor = b ^ remainder.pop(0)
        remainder = [r ^ gf_mul(c, factor) for r, c in zip(remainder + [0], divisor)]
    codewords += remainder
    size = 17 + 4 * version
    modules = [[False] * size for _ in range(size)]
    fixed = [[False] * size for _ in range(size)]

    def put(x, y, dark):
        modules[y][x], fixed[y][x] = dark, True
    for i in range(size):
        put(6, i, i % 2 == 0)
        put(i, 6, i % 2 == 0)
    for cx, cy in ((3, 3), (size - 4, 3), (3, size - 4)):
        for dy in range(-4, 5):
            for dx in range(-4, 5):
                if 0 <= cx + dx < size and 0 <= cy + dy < size:
                    put(cx + dx, cy + dy, max(abs(dx), abs(dy)) not in (2, 4))
    if version > 1:
        for dy in range(-2, 3):
            for dx in range(-2, 3):
                put(size - 7 + dx, size - 7 + dy, max(abs(dx), abs(dy)) != 1)
    fmt = 1 << 3  # level L (01), mask 000
    rem = fmt
    for _ in range(10):
        rem = (rem << 1) ^ ((rem >> 9) * 0x537)
    fmt = (fmt << 10 | rem) ^ 0x5412
    bit = lambda i: (fmt >> i) & 1 == 1
    for i in range(6):
        put(8, i, bit(i))
    put(8, 7, bit(6))
    put(8, 8, bit(7))
    put(7, 8, bit(8))
    for i in range(9, 15):
        put(14 - i, 8, bit(i))
    for i in range(8):
        put(size - 1 - i, 8, bit(i))
    for i in range(8, 15):
        put(8, size - 15 + i, bit(i))
    put(8, size - 8, True)
    i, right = 0, size - 1
    while right >= 1:
        if right == 6:
            right = 5
        for vertical in range(size):
            for j in range(2):
                x = right - j
                y = size - 1 - vertical if (right + 1) & 2 == 0 else vertical
                if not fixed[y][x]:
                    dark = i < len(codewords) * 8 and (codewords[i >> 3] >> (7 - (i & 7))) & 1 == 1
                    modules[y][x] = dark != ((x + y) % 2 == 0)
                    i += 1
        right -= 2
    return modules


def slip_png(lines, qr_text):
    """The online slip's picture: a blue band, the lines in dark text on white, and the QR code below them."""
    scale, width, white, ink, band = 2, 248, (255, 255, 255), (33, 33, 33), (25, 118, 210)
    code = qr_code(qr_text)
    qr_scale = 4
    height = 16 + len(lines) * 7 * scale + 8 + (len(code) + 8) * qr_scale
    pixels = [[band if y < 8 else white for _ in range(width)] for y in range(height)]
    for row, line in enumerate(lines):
        for n, char in enumerate(line.upper()[:(width - 8) // (4 * scale)]):
            glyph = GLYPHS.get(char, "71302")
            for gy in range(5):
                for gx in range(3):
                    if int(glyph[gy]) >> (2 - gx) & 1:
                        for sy in range(scale):
                            for sx in range(scale):
                                pixels[16 + row * 7 * scale + gy * scale + sy][4 + n * 4 * scale + gx * scale + sx] = ink
    top, left = 16 + len(lines) * 7 * scale + 8 + 4 * qr_scale, (width - len(code) * qr_scale) // 2
    for y, row in enumerate(code):
        for x, dark in enumerate(row):
            if dark:
                for sy in range(qr_scale):
                    for sx in range(qr_scale):
                        pixels[top + y * qr_scale + sy][left + x * qr_scale + sx] = (0, 0, 0)
    return png_of(pixels)


class Handler(BaseHTTPRequestHandler):
    store = Store()
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("stub-server: " + (fmt % args) + "\n")

    def body(self):
        return self.raw

    def json_body(self):
        raw = self.body()
        return json.loads(raw) if raw else None

    def fields(self):
        """The request's fields, sent as a form or as a JSON object."""
        raw = self.body()
        if "application/x-www-form-urlencoded" in (self.headers.get("Content-Type") or ""):
            return {k: v[0] for k, v in parse_qs(raw.decode(), keep_blank_values=True).items()}
        try:
            data = json.loads(raw) if raw else {}
        except ValueError:
            raise Failure(400, envelope(None, 400, "The body is neither a form nor JSON", False))
        return data if isinstance(data, dict) else {}

    def parts(self):
        """multipart/form-data: part name -> (file name, bytes)."""
        found = re.search(r'boundary="?([^";]+)"?', self.headers.get("Content-Type") or "")
        if not found:
            raise Failure(400, envelope(None, 400, "Expected a multipart/form-data body", False))
        result = {}
        for chunk in self.body().split(b"--" + found.group(1).encode())[1:]:
            if chunk.startswith(b"--"):
                break
            head, _, data = chunk.partition(b"\r\n\r\n")
            head = head.decode("utf-8", "replace")
            name = re.search(r'[;\s]name="([^"]*)"', head)
            filename = re.search(r'filename="([^"]*)"', head)
            if name:
                result[name.group(1)] = (filename.group(1) if filename else "",
                                         data[:-2] if data.endswith(b"\r\n") else data)
        return result

    def send(self, code, payload, content_type="application/json"):
        data = payload if isinstance(payload, bytes) else json.dumps(payload).encode()
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def base_url(self):
        return "http://" + (self.headers.get("Host") or "%s:%d" % self.server.server_address[:2])

    def route(self, method):
        url = urlparse(self.path)
        path, query = url.path, parse_qs(url.query)
        s = self.store
        n = int(self.headers.get("Content-Length") or 0)
        self.raw = self.rfile.read(n) if n else b""
        if path.startswith("/_stub/"):
            return self.admin(method, path[len("/_stub/"):])
        if method == "GET" and path.rstrip("/") == "/socket.io" and "websocket" in (self.headers.get("Upgrade") or "").lower():
            return self.socket_io()
        if method == "GET" and path == "/healthcheck":
            if s.maintenance:
                return self.send(503, {"status": "maintenance", "message": s.maintenance_message})
            return self.send(200, {"status": "healthy"})
        if method == "GET" and path in ("/v1", "/v1/"):
            return self.send(200, envelope({"app": query.get("app", [""])[0],
                                            "platform": query.get("platform", [""])[0],
                                            "maintenance": s.maintenance}))
        for route_method, pattern, handler in ROUTES:
            found = re.fullmatch(pattern, path)
            if route_method == method and found:
                try:
                    with s.lock:
                        return getattr(self, handler)(*found.groups())
                except Failure as failure:
                    return self.send(failure.http_code, failure.payload)
        name = path.lstrip("/")
        if method == "GET" and name in s.files:
            return self.send(200, s.files[name])
        return self.send(404, envelope(None, 404, "no such endpoint: %s %s" % (method, path), False))

    def admin(self, method, what):
        s = self.store
        with s.lock:
            if what.startswith("files/") and method == "PUT":
                s.files[what[len("files/"):]] = self.body()
                return self.send(200, envelope(True))
            if what == "maintenance" and method == "PUT":
                data = self.json_body() or {}
                s.maintenance = bool(data.get("on"))
                s.maintenance_message = data.get("message") or {
                    "titleTH": "ปิดปรับปรุงระบบ", "detailTH": "ระบบกำลังปรับปรุง กรุณาลองใหม่ภายหลัง",
                    "titleEN": "Under maintenance", "detailEN": "The service is being updated. Please try again later."}
                return self.send(200, envelope(s.maintenance))
            if what == "social-token" and method == "POST":
                # What the stand-in sign-in SDK hands the app for the account chosen.
                data = self.json_body() or {}
                provider, email = str(data.get("provider", "")).lower(), str(data.get("email", "")).strip()
                if provider not in PROVIDERS or not email:
                    return self.send(400, envelope(None, 400, "give provider (google or facebook) and email", False))
                token = "%s-%s" % (provider, secrets.token_urlsafe(24))
                s.social[token] = {"provider": provider, "email": email}
                return self.send(200, {"token": token})
            if what == "socket-emit" and method == "POST":
                # A push the backend sends over socket.io: {"event": "User", "data": {...}, "userId": optional}.
                data = self.json_body() or {}
                sent = self.socket_emit(data.get("event"), data.get("data"), data.get("userId"))
                return self.send(200, envelope(sent))
            if what.startswith("companies/") and method == "DELETE":
                # A company deleted elsewhere (the web app): it leaves every member's list.
                company_id = int(what[len("companies/"):])
                s.companies.pop(company_id, None)
                for companies in s.members.values():
                    companies.pop(company_id, None)
                return self.send(200, envelope(True))
            if what == "messages" and method == "POST":
                # A notification the backend sends a user: {"userId" or "email", "messageId"?, "type"?, "messageEn", "messageTh"}.
                data = self.json_body() or {}
                user = s.users.get(data.get("userId")) or s.user_by_email(data.get("email"))
                stamp = int(datetime.now().timestamp() * 1000)
                blank = {"title": "", "subtitle": "", "data": ""}
                message = {"id": uuid.uuid4().hex, "userId": user and user["id"], "guid": str(uuid.uuid4()),
                           "messageId": data.get("messageId") or uuid.uuid4().hex, "type": data.get("type") or "newAndUpdate",
                           "messageEn": data.get("messageEn") or blank, "messageTh": data.get("messageTh") or blank,
                           "createdAt": stamp, "updatedAt": stamp, "isRead": False, "isDelete": False}
                s.messages.append(message)
                return self.send(200, envelope(message))
            if what == "messages" and method == "GET":
                return self.send(200, envelope(s.messages))
            if what == "log-events" and method == "GET":
                return self.send(200, envelope(s.log_events))
            if what == "permissions" and method == "PUT":
                # Fewer rights for a user, as a narrower role would give: {"email", "createQuotation": false, ...}.
                data = self.json_body() or {}
                user = s.user_by_email(data.pop("email", None))
                s.permission_overrides[user["id"]] = data
                return self.send(200, envelope(True))
            if what == "devices" and method == "GET":
                return self.send(200, envelope(s.devices))
            if what == "emails" and method == "GET":
                return self.send(200, envelope(s.emails))
            if what == "password-resets" and method == "GET":
                return self.send(200, envelope(s.password_resets))
            if what == "bank-menu" and method == "POST":
                # Payment channels of the signed-in company (BankMenuAccount fields with bankMenuGrouping), for the bank menu.
                try:
                    _, company_id, _ = self.session()
                except Failure as failure:
                    return self.send(failure.http_code, failure.payload)
                for account in self.json_body() or []:
                    account = dict(account, id=s.new_id(), companyId=company_id)
                    account.setdefault("order", len(s.bank_accounts))
                    s.bank_accounts[account["id"]] = account
                return self.send(200, envelope(True))
            if what == "reset" and method == "POST":
                s.clear()
                # Sockets still open from before know no user until they say who they are again.
                s.sockets.update(dict.fromkeys(s.sockets))
                return self.send(200, envelope(True))
        return self.send(404, envelope(None, 404, "no such stub command", False))

    # --- sessions -------------------------------------------------------------------------------

    def issue(self, user, company_id):
        """A new TokenDao for the user, scoped to the company (None while the user has none)."""
        s = self.store
        access, refresh = secrets.token_urlsafe(24), secrets.token_urlsafe(32)
        s.refresh[refresh] = {"user": user["id"], "company": company_id}
        s.access[access] = {"user": user["id"], "company": company_id, "refresh": refresh}
        user["lastLogin"] = now()
        return self.send(200, {"access_token": access, "refresh_token": refresh})

    def session(self):
        """The signed-in user and the company the access token is for (or the user's default company)."""
        s = self.store
        header = self.headers.get("Authorization") or ""
        token = header[len("Bearer "):].strip() if header.lower().startswith("bearer ") else ""
        held = s.access.get(token)
        if not held:
            raise unauthorized()
        user = s.users[held["user"]]
        company_id = held["company"] if held["company"] in s.members.get(user["id"], {}) else s.default_company(user)
        return user, company_id, token

    def company_of(self, company_id):
        if company_id is None:
            raise no_company()
        return self.store.companies[company_id]

    def new_user(self, email, password, mobile):
        s = self.store
        user = {"id": s.new_id(), "email": email, "password": password, "firstName": "", "lastName": "",
                "mobile": mobile, "createdOn": now()}
        s.users[user["id"]] = user
        s.members[user["id"]] = {}
        return user

    def social_email(self, provider, token):
        held = self.store.social.get(token or "")
        if not held or held["provider"] != (provider or "").lower():
            raise Failure(400, token_error("The %s sign-in could not be verified" % (provider or "social")))
        return held["email"]

    def post_oauth_token(self):
        """The app's token call (AuthRepositoryImpl): the grant type picks password, provider or refresh sign-in."""
        grant = self.fields().get("grant_type")
        if grant == "password":
            return self.post_token()
        if grant == "external":
            return self.post_token_social()
        if grant == "refresh_token":
            return self.post_token_refresh()
        raise Failure(400, token_error("Unknown grant type %s" % grant, "unsupported_grant_type"))

    def post_token(self):
        data = self.fields()
        data.setdefault("email", data.get("username"))
        if data.get("username") in self.store.refresh:
            # The app signs in again (SessionManager.login) with the refresh token as the user name
            # and the chosen company's code, if any, as the password.
            return self.post_token_refresh(data["username"], data.get("password"))
        if not data.get("email") or not data.get("password"):
            raise Failure(400, token_error("Enter your e-mail and password", "invalid_request"))
        user = self.store.user_by_email(data["email"])
        if user is None or user.get("password") != data["password"]:
            # The app's error interceptor knows a failed password sign-in by this description.
            raise Failure(400, token_error("invalid_username_or_password"))
        return self.issue(user, self.store.default_company(user))

    def post_token_refresh(self, token=None, code=None):
        s = self.store
        data = self.fields()
        held = s.refresh.get(token or data.get("refreshToken") or data.get("refresh_token") or "")
        if not held:
            raise Failure(400, token_error("The session has ended, sign in again"))
        user = s.users[held["user"]]
        code = code or data.get("companyCode") or data.get("supportCode")
        if code:
            # Switching company: the chosen company becomes the user's default.
            company_id = next((c for c in s.members[user["id"]] if s.companies[c]["supportCode"] == code), None)
            if company_id is None:
                raise Failure(400, token_error("No company of this account has the code %s" % code))
            user["defaultCompany"] = company_id
        elif held["company"] in s.members[user["id"]]:
            company_id = held["company"]
        else:
            company_id = s.default_company(user)
        return self.issue(user, company_id)

    def post_token_social(self):
        data = self.fields()
        provider = data.get("provider")
        email = self.social_email(provider, data.get("token") or data.get("%s_token" % (provider or "").lower()))
        # Signing in and signing up with a provider are the same call in the app.
        user = self.store.user_by_email(email) or self.new_user(email, None, "")
        return self.issue(user, self.store.default_company(user))

    def post_register(self):
        data = self.fields()
        email, password = (data.get("email") or "").strip(), data.get("password")
        if data.get("provider"):
            email = self.social_email(data.get("provider"), data.get("token"))
        elif not email or not password:
            raise Failure(400, token_error("Enter your e-mail and password", "invalid_request"))
        if self.store.user_by_email(email):
            # The app's error interceptor knows a taken e-mail by this text ("this e-mail is already registered").
            raise Failure(400, token_error("อีเมลนี้ได้มีการสมัครเข้ามาในระบบแล้ว", "invalid_request", EMAIL_ALREADY_EXIST))
        user = self.new_user(email, password, data.get("phone") or data.get("phoneNumber") or "")
        return self.issue(user, None)

    # --- profile --------------------------------------------------------------------------------

    def company_view(self, company_id, user):
        """CompanyModel as the user sees it (with the user's role in it)."""
        s = self.store
        role = s.members[user["id"]][company_id]
        view = dict(s.companies[company_id], company_RoleId=role, company_Role=ROLE_NAMES[role],
                    isOwner=role == OWNER, isDefault=company_id == s.default_company(user))
        return {k: v for k, v in view.items() if v is not None}

    def user_view(self, user):
        view = {k: user.get(k) for k in ("id", "email", "firstName", "lastName", "mobile", "createdOn") + USER_FIELDS}
        view["image"] = user.get("signatureUrl")  # the user's image is the signature they uploaded
        view["companyList"] = [self.company_view(c, user) for c in sorted(self.store.members[user["id"]])]
        return {k: v for k, v in view.items() if v is not None}

    def me(self, user, company_id):
        """MeModel: the user, their role and permissions in the company, the company and its settings."""
        s = self.store
        company = self.company_of(company_id)
        role = s.members[user["id"]][company_id]
        companies = [s.companies[c].get("nameLocal") or "" for c in sorted(s.members[user["id"]])]
        fresh_chat = {"restoreId": user.get("restoreId"), "user_id": str(user["id"]), "firstName": user["firstName"],
                      "lastName": user["lastName"], "created_at": user["createdOn"], "lastLogin": user.get("lastLogin"),
                      "email": user["email"], "phone": user["mobile"], "companyList": companies,
                      "companies": {"id": str(company_id), "name": company.get("nameLocal") or "",
                                    "type": str(company["companyType"]) if "companyType" in company else None,
                                    "created_at": company["createdOn"], "updated_at": company["modifiedOn"]}}
        return {"user": self.user_view(user),
                "role": {"roleName": ROLE_NAMES[role]},
                "company": self.company_view(company_id, user),
                "companyGlobalSetting": s.settings[company_id],
                "permissions": dict(PERMISSIONS[role], **s.permission_overrides.get(user["id"], {})),
                "mediaFolder": self.base_url() + "/media/",
                "companySubscription": self.subscription_of(company_id),
                "packageList": PACKAGES[self.subscription_of(company_id)["packageId"]],
                "freshChatTag": {k: v for k, v in fresh_chat.items() if v is not None}}

    def get_me(self):
        user, company_id, _ = self.session()
        return self.send(200, envelope(self.me(user, company_id)))

    def put_user(self):
        user, _, _ = self.session()
        data = self.fields()
        user.update({k: data[k] for k in USER_FIELDS if data.get(k) is not None})
        return self.send(200, envelope(self.user_view(user)))

    def get_user(self, user_id):
        self.session()
        user = self.store.users.get(int(user_id))
        if user is None:
            raise Failure(404, envelope(None, 404, "No user has the id %s" % user_id, False))
        return self.send(200, envelope(self.user_view(user)))

    def put_fresh_chat(self):
        user, company_id, _ = self.session()
        user["restoreId"] = self.fields().get("restoreId")
        return self.send(200, envelope(self.me(user, company_id)))

    # --- companies and onboarding ---------------------------------------------------------------

    def get_companies(self):
        user, _, _ = self.session()
        companies = self.user_view(user)["companyList"]
        return self.send(200, envelope({"currentPage": 1, "list": companies, "total": len(companies)}))

    def post_add_company(self):
        """Creates a company owned by the user and makes it the default; answers the charge as a bare number."""
        s = self.store
        user, _, _ = self.session()
        company_id = s.new_id()
        s.companies[company_id] = {"id": company_id, "guid": str(uuid.uuid4()),
                                   "supportCode": secrets.token_hex(4).upper(), "createdOn": now(),
                                   "modifiedOn": now(), "isRegistered": False, "isAdvance": True,
                                   "companyPreferences": dict(self.default_preferences(), **DOCUMENT_PREFERENCES)}
        s.settings[company_id] = {"setUpWizardStatus": SETUP_PENDING}
        s.members[user["id"]][company_id] = OWNER
        user["defaultCompany"] = company_id
        # The server keeps no price list, so adding a company costs nothing.
        return self.send(200, 0.0)

    def get_onboarding(self):
        user, company_id, _ = self.session()
        return self.send(200, envelope(self.store.onboardings.get((user["id"], company_id))))

    def put_onboarding(self):
        user, company_id, _ = self.session()
        self.store.onboardings[(user["id"], company_id)] = self.fields()
        return self.send(200, envelope(self.store.onboardings[(user["id"], company_id)]))

    def post_onboarding(self):
        """The answers are kept, copied onto the company and the user, and the company counts as registered."""
        user, company_id, _ = self.session()
        company = self.company_of(company_id)
        data = self.fields()
        self.store.onboardings[(user["id"], company_id)] = data
        company.update({k: data[k] for k in ("nameLocal", "companyType", "isVat") if data.get(k) is not None})
        if data.get("companyPhone") is not None:
            company["phone1"] = data["companyPhone"]
        user.update({k: data[k] for k in ("firstName", "lastName", "mobile") if data.get(k) is not None})
        company.update(isRegistered=True, modifiedOn=now())
        return self.send(200, envelope(True))

    def post_setup_wizard(self):
        user, company_id, _ = self.session()
        company = self.company_of(company_id)
        data = self.fields()
        company.update({key: data[k] for k, key in SETUP_WIZARD_FIELDS.items() if data.get(k) is not None})
        if data.get("fileName"):
            company["logoImage"] = data["fileName"]
        company["modifiedOn"] = now()
        self.store.settings[company_id]["setUpWizardStatus"] = SETUP_SUCCESS
        return self.send(200, envelope(True))

    def post_image(self, kind):
        """An image uploaded as the multipart part "image": a company's logo or stamp, or the user's signature."""
        user, company_id, _ = self.session()
        self.company_of(company_id)
        folder = "User/%d" % user["id"] if kind == "signature" else str(company_id)
        return self.send(200, envelope([self.keep_image(folder)]))

    def keep_image(self, folder):
        """Keeps the part "image" in the media folder; answers its UploadedFileInfo."""
        filename, data = self.parts().get("image", (None, None))
        if data is None:
            raise Failure(400, envelope(None, 400, "Send the image as the multipart part \"image\"", False))
        name = os.path.basename(filename or "") or uuid.uuid4().hex
        self.store.images[(folder, name)] = data
        path = "%s/media/%s/images/" % (self.base_url(), folder)
        return {"fileName": name, "filePath": path + quote(name), "thumbPath": path + "thumbs/" + quote(name),
                "previewPath": path + "previews/" + quote(name)}

    def get_image(self, folder, name):
        data = self.store.images.get((folder, unquote(name)))
        if data is None:
            raise Failure(404, envelope(None, 404, "no such image", False))
        kind = {"png": "image/png", "gif": "image/gif", "webp": "image/webp"}.get(name.rsplit(".", 1)[-1].lower())
        return self.send(200, data, kind or "image/jpeg")

    def post_forgot_password(self):
        email = self.fields().get("email")
        self.store.password_resets.append(email)
        if self.store.user_by_email(email) is None:
            # 2xx, so that the app's raw callback gets the envelope (data false) rather than no body.
            # The app's error interceptor knows an unknown e-mail by this text ("e-mail not found, sign up or contact us").
            raise Failure(200, envelope(False, 404, "ไม่พบอีเมลในระบบ โปรดสมัครเข้าใช้งานหรือติดต่อเรา", False))
        return self.send(200, envelope(True, message="A link to reset the password was sent to %s" % email))

    # --- notifications --------------------------------------------------------------------------

    def post_subscription(self):
        self.store.devices[self.fields().get("token")] = None
        return self.send(200, envelope(True))

    def post_subscription_with_auth(self):
        user, _, _ = self.session()
        self.store.devices[self.fields().get("token")] = user["id"]
        return self.send(200, envelope(True))

    def post_unsubscription(self):
        self.store.devices.pop(self.fields().get("token"), None)
        return self.send(200, envelope(True))

    def dashboard_documents(self, company_id):
        """The company's income and expense documents (not void) as the dashboard adds them up: the day issued, the
        amount before VAT (ChartSummaryFragment adds the VAT to it), the VAT, and the amount collected (all of a paid one)."""
        for collection, kind in DASHBOARD_KINDS.items():
            for r in self.store.records.get(collection, {}).values():
                if r["companyId"] == company_id and r.get("statusString") != "void":
                    vat = r.get("vatAmount") or 0
                    total = r.get("totalExcludingVat") or (r.get("total") or 0) - vat
                    yield {"kind": kind, "date": r.get("publishedOn") or r["createdOn"], "total": total, "vat": vat,
                           "paid": total if r.get("statusString") == "paid" else 0}

    def post_dashboard(self, language, chart):
        """A dashboard chart (DashboardQuery: range, month, year) totalled per day or month from the company's documents."""
        _, company_id, _ = self.session()
        self.company_of(company_id)
        query = self.json_body() or {}
        rng, month, year, today = int(query.get("range") or 0), query.get("month"), query.get("year"), datetime.now()
        if rng in (RANGE_CURRENT_MONTH, RANGE_PREVIOUS_MONTH):
            # One bar a day of the month asked for ("1 Jan 2026"); the app keeps the first two words.
            first = datetime(year or today.year, month or today.month, 1)
            days = (datetime(first.year + first.month // 12, first.month % 12 + 1, 1) - first).days
            buckets = [first.replace(day=d).strftime("%Y-%m-%d") for d in range(1, days + 1)]
            label = lambda key: datetime.strptime(key, "%Y-%m-%d").strftime("%-d %b %Y")
        else:
            # One bar a month: the months of the year asked for, or the last `month` months up to this one.
            if rng in (RANGE_CURRENT_YEAR, RANGE_PREVIOUS_YEAR):
                months = [(year or today.year, m) for m in range(1, 13)]
            else:
                count = month or 12
                months = [((today.year * 12 + today.month - 1 - back) // 12, (today.year * 12 + today.month - 1 - back) % 12 + 1)
                          for back in range(count - 1, -1, -1)]
            buckets = ["%04d-%02d" % ym for ym in months]
            label = lambda key: datetime.strptime(key, "%Y-%m").strftime("%b %Y")
        kinds = {"income": ("income",), "expense": ("expense",), "summary": ("income", "expense")}[chart]
        docs = [d for d in self.dashboard_documents(company_id) if d["kind"] in kinds]
        charts = []
        for key in buckets:
            inside = [d for d in docs if d["date"].startswith(key)]
            income = sum(d["total"] for d in inside if d["kind"] == "income")
            expense = sum(d["total"] for d in inside if d["kind"] == "expense")
            paid = sum(d["paid"] for d in inside)
            charts.append({"label": label(key), "value1": income if chart == "summary" else income + expense,
                           "value2": expense if chart == "summary" else paid})
        held = [d for d in docs if any(d["date"].startswith(key) for key in buckets)]
        return self.send(200, envelope({
            "charts": charts,
            "collectedPaid": sum(d["paid"] for d in held),
            "totalIncome": sum(d["total"] for d in held if d["kind"] == "income"),
            "totalExpense": sum(d["total"] for d in held if d["kind"] == "expense"),
            "vatIncome": sum(d["vat"] for d in held if d["kind"] == "income"),
            "vatExpense": sum(d["vat"] for d in held if d["kind"] == "expense")}))

    def get_products(self):
        """The company's products (PageDao), names holding searchString, sorted as sortBy says, a page at a time."""
        _, company_id, _ = self.session()
        query = {k: v[0] for k, v in parse_qs(urlparse(self.path).query).items()}
        search = (query.get("searchString") or "").lower()
        types = {str(f.get("columnValue")) for f in json.loads(query.get("filter") or "[]") if f.get("columnName", "").lower() == "type"}
        held = [p for p in self.store.products.values() if p["companyId"] == company_id and search in (p.get("name") or "").lower()
                and (not types or str(p.get("type")) in types)]
        for order in reversed(json.loads(query.get("sortBy") or "[]")):
            key = PRODUCT_SORT_KEYS.get(order.get("name"), order.get("name"))
            held.sort(key=lambda p: (0, p[key], "") if isinstance(p.get(key), (int, float)) else (1, 0, str(p.get(key, "")).lower()),
                      reverse=order.get("sortOrder") == "desc")
        page, size = int(query.get("currentPage") or 1), int(query.get("pageSize") or 20)
        return self.send(200, envelope({"currentPage": page, "total": len(held),
                                        "list": [{k: v for k, v in p.items() if k != "companyId"} for p in held[(page - 1) * size:page * size]]}))

    def get_records(self, language, collection):
        """A page (PageDao) of the company's records in a collection: filter (Or predicates: any holds, the rest: all hold),
        searchString (held in any of its texts), sortBy."""
        _, company_id, _ = self.session()
        query = {k: v[0] for k, v in parse_qs(urlparse(self.path).query).items()}
        filters = json.loads(query.get("filter") or "[]")
        alternatives = [f for f in filters if f.get("columnPredicateOperator") == "Or"]
        required = [f for f in filters if f.get("columnPredicateOperator") != "Or"]
        holds = lambda record, f: str(record.get(f.get("columnName"))) == str(f.get("columnValue"))
        search = (query.get("searchString") or "").lower()
        held = [r for r in self.store.records.get(collection, {}).values() if r["companyId"] == company_id
                and all(holds(r, f) for f in required) and (not alternatives or any(holds(r, f) for f in alternatives))
                and (not search or any(isinstance(v, str) and search in v.lower() for v in r.values()))]
        # Documents come newest first when the app names no order.
        default = '[{"name": "publishedOn", "sortOrder": "desc"}, {"name": "documentSerial", "sortOrder": "desc"}]'
        for order in reversed(json.loads(query.get("sortBy") or (default if collection in DOCUMENTS else "[]"))):
            held.sort(key=lambda r: str(r.get(order.get("name"), "")), reverse=order.get("sortOrder") == "desc")
        page, size = int(query.get("currentPage") or 1), int(query.get("pageSize") or 20)
        return self.send(200, envelope({"currentPage": page, "total": len(held),
                                        "list": [{k: v for k, v in r.items() if k != "companyId"} for r in held[(page - 1) * size:page * size]]}))

    # --- sales and purchase documents -----------------------------------------------------------

    def next_serial(self, company_id, collection, date):
        """The next serial of the month a date falls in: the company's prefix, yyyyMM and a running number (QT2026010001)."""
        preferences = self.store.companies[company_id].get("companyPreferences") or {}
        stem = preferences.get("english%sPrefix" % DOCUMENTS[collection][1]) or DOCUMENTS[collection][2]
        stem += date[:7].replace("-", "")
        taken = [int(r["documentSerial"][len(stem):]) for r in self.store.records.get(collection, {}).values()
                 if r["companyId"] == company_id and re.fullmatch(re.escape(stem) + r"\d+", r.get("documentSerial") or "")]
        return "%s%04d" % (stem, max(taken, default=0) + 1)

    def get_document_serial(self, collection):
        """last-document-serial: the next serial for today; update-document-serial?publishedOn=: for that date."""
        _, company_id, _ = self.session()
        self.company_of(company_id)
        date = parse_qs(urlparse(self.path).query).get("publishedOn", [now()])[0]
        return self.send(200, envelope(self.next_serial(company_id, collection, date)))

    def document_of(self, collection, record_id):
        _, company_id, _ = self.session()
        record = self.store.records.get(collection, {}).get(int(record_id))
        if record is None or record["companyId"] != company_id:
            raise Failure(404, envelope(None, 404, "No document %s in %s" % (record_id, collection), False))
        return record

    def with_status(self, collection, record, name):
        """Sets the status by its name, with the text and actions the app reads and whether it may be deleted."""
        statuses, actions = DOCUMENTS[collection][3], DOCUMENTS[collection][4]
        record.update(status=statuses[name], statusString=name, allowDelete=name in ("awaiting", "void", "rejected"),
                      actions=[{"key": key, "value": statuses.get("awaiting" if key == "reset" else key, 0)}
                               for key in actions.get(name, "").split()])
        return record

    def post_document(self, collection):
        """Keeps the document as the app sent it (its totals too) under a new id and the next serial of its date (the app
        shows that serial, and copies and conversions carry their source's). A document converted from another
        (documentReferences) marks that one as processed."""
        _, company_id, _ = self.session()
        self.company_of(company_id)
        data = self.attachments_kept(self.fields())
        held = self.store.records.setdefault(collection, {})
        data["documentSerial"] = self.next_serial(company_id, collection, data.get("publishedOn") or now())
        record = dict(data, recordId=self.store.new_id(), companyId=company_id, createdOn=now())
        statuses = DOCUMENTS[collection][3]
        name = next((n for n, i in statuses.items() if i == data.get("status") and i), "awaiting")
        held[record["recordId"]] = self.with_status(collection, record, name)
        for reference in data.get("documentReferences") or []:
            source = next((c for c, d in DOCUMENTS.items() if d[0] == str(reference.get("referenceDocumentType"))), None)
            found = self.store.records.get(source, {}).get(reference.get("referenceId"))
            if found and found["companyId"] == company_id and "approvedAndProcessed" in DOCUMENTS[source][3]:
                self.with_status(source, found, "approvedAndProcessed")
        return self.send(200, envelope(self.visible(record)))

    def get_document(self, collection, record_id):
        """One document, in the page (PageDao) the app's Api interfaces read it from."""
        record = self.document_of(collection, record_id)
        return self.send(200, envelope({"currentPage": 1, "total": 1, "list": [self.visible(record)]}))

    def put_document(self, collection, record_id):
        """Takes what the app sent in place of the document; its id, serial, company and status stay the server's."""
        record = self.document_of(collection, record_id)
        kept = {k: record[k] for k in ("recordId", "companyId", "createdOn", "status", "statusString", "actions", "allowDelete")}
        data = self.attachments_kept(self.fields())
        record.clear()
        record.update(data, **kept)
        record["documentSerial"] = data.get("documentSerial") or self.next_serial(kept["companyId"], collection, now())
        return self.send(200, envelope(self.visible(record)))

    def delete_document(self, collection, record_id):
        record = self.document_of(collection, record_id)
        del self.store.records[collection][record["recordId"]]
        return self.send(200, envelope(True))

    def post_document_status(self, collection, record_id, status):
        """A status action (DocumentStatusActions' value: approved, awaiting, void, ...): the status of that name."""
        record = self.document_of(collection, record_id)
        statuses = DOCUMENTS[collection][3]
        name = status if status in statuses else "invoiceReceived" if status == "received" and "invoiceReceived" in statuses else None
        if name is None:
            raise Failure(400, envelope(None, 400, "A %s document has no status %s" % (collection, status), False))
        return self.send(200, envelope(self.visible(self.with_status(collection, record, name))))

    def get_bank_menu(self, culture):
        """The company's payment channels in the bank menu's three groups, each in its order, with its total."""
        _, company_id, _ = self.session()
        accounts = [a for a in self.store.bank_accounts.values() if a["companyId"] == company_id]
        groups = []
        for grouping in (BANK_MENU_BANK_ACCOUNT, BANK_MENU_PAYMENT_OUT, BANK_MENU_PAYMENT_IN):
            held = sorted((a for a in accounts if a["bankMenuGrouping"] == grouping), key=lambda a: a.get("order") or 0)
            groups.append({"bankMenuGrouping": grouping, "summaryAmount": sum(a.get("value") or 0 for a in held),
                           "accounts": [{k: v for k, v in a.items() if k != "companyId"} for a in held]})
        return self.send(200, envelope(groups))

    def post_log_events(self):
        """Keeps each analytics log event the app sends."""
        self.store.log_events.append(self.json_body())
        return self.send(200, envelope(True))

    # --- notification messages -------------------------------------------------------------------

    def user_messages(self, user):
        """The user's messages not deleted, newest first."""
        return sorted((m for m in self.store.messages if m["userId"] == user["id"] and not m["isDelete"]),
                      key=lambda m: m["createdAt"], reverse=True)

    def get_messages(self):
        """A page (PageDao) of the user's messages: limit and offest (sic) as the app sends them."""
        user, _, _ = self.session()
        query = {k: v[0] for k, v in parse_qs(urlparse(self.path).query).items()}
        limit, offset = int(query.get("limit") or 20), int(query.get("offest") or 0)
        held = self.user_messages(user)
        return self.send(200, envelope({"currentPage": offset // max(limit, 1) + 1, "total": len(held),
                                        "list": held[offset:offset + limit]}))

    def get_message(self, message_id, nonauth=None):
        """A message by the id a push carries (messageId) or its own id: the user's copy, or without sign-in any copy."""
        held = self.store.messages if nonauth else self.user_messages(self.session()[0])
        found = next((m for m in held if message_id in (m["messageId"], m["id"]) and not m["isDelete"]), None)
        if found is None:
            raise Failure(404, envelope(None, 404, "No message has the id %s" % message_id, False))
        return self.send(200, envelope(found))

    def put_messages_read(self, state):
        """Marks the user's messages named in {"ids": [...]} read or unread."""
        user, _, _ = self.session()
        ids = set((self.json_body() or {}).get("ids") or [])
        for m in self.user_messages(user):
            if m["id"] in ids:
                m.update(isRead=state == "read", updatedAt=int(datetime.now().timestamp() * 1000))
        return self.send(200, envelope(True))

    def delete_messages(self):
        user, _, _ = self.session()
        ids = set((self.json_body() or {}).get("ids") or [])
        for m in self.user_messages(user):
            if m["id"] in ids:
                m["isDelete"] = True
        return self.send(200, envelope(True))

    def get_unread_count(self):
        user, _, _ = self.session()
        unread = [m for m in self.store.messages
                  if m.get("userId") == user["id"] and not m.get("isRead") and not m.get("isDelete")]
        return self.send(200, envelope(len(unread)))

    # --- settings: business information, company images, document titles --------------------------

    def default_preferences(self):
        """The document titles a new company starts with: the first choice for each document."""
        prefs = {"printOneInvoice": False, "usePartialReceipt": False, "useCashInvoice": False}
        for document, choices in DOCUMENT_HEADERS.items():
            prefs.update({document + "TitleTH": choices[0]["thValue"], document + "TitleEN": choices[0]["enValue"]})
        return prefs

    def put_company_info(self):
        """The business information form (BusinessInfoModel) onto the company; the address comes whole, in one line."""
        _, company_id, _ = self.session()
        company = self.company_of(company_id)
        data = self.fields()
        company.update({k: data[k] for k in BUSINESS_INFO_FIELDS if k in data})
        for key in ("addressLocalLine2", "addressLocalLine3", "addressForeignLine2", "addressForeignLine3"):
            company.pop(key, None)
        company["modifiedOn"] = now()
        return self.send(200, envelope(dict({k: company.get(k) for k in BUSINESS_INFO_FIELDS}, id=company_id)))

    def put_company_image(self, kind):
        """The company's logo or stamp is the uploaded file named (ProductImage.fileName); no name removes it."""
        _, company_id, _ = self.session()
        company = self.company_of(company_id)
        name = self.fields().get("fileName")
        held, key = (company, "logoImage") if kind == "logo" else (company["companyPreferences"], "stampImage")
        if name:
            held[key] = name
        else:
            held.pop(key, None)
        company["modifiedOn"] = now()
        return self.send(200, envelope(True))

    def get_document_header(self):
        _, company_id, _ = self.session()
        self.company_of(company_id)
        return self.send(200, envelope(DOCUMENT_HEADERS))

    def put_preferences(self, company):
        """The document titles and flags (DocumentHeaderUpdateModel) the company's documents use; unsent ones stay."""
        _, company_id, _ = self.session()
        if int(company) != company_id:
            raise Failure(403, envelope(None, 403, "Only the company signed in to may be changed", False))
        prefs = self.company_of(company_id)["companyPreferences"]
        prefs.update({k: v for k, v in self.fields().items() if v is not None})
        return self.send(200, envelope(prefs))

    def put_sales_type(self):
        """How the company sells (SaleType); selling for cash means using cash invoices."""
        _, company_id, _ = self.session()
        company = self.company_of(company_id)
        company["salesType"] = str(self.fields().get("salesType"))
        company["companyPreferences"]["useCashInvoice"] = company["salesType"] in (SALES_CASH, SALES_BOTH)
        return self.send(200, envelope(True))

    # --- my bank accounts -----------------------------------------------------------------------

    def bank_account_view(self, account):
        return {k: account[k] for k in MY_BANK_FIELDS if account.get(k) is not None}

    def company_bank_accounts(self):
        _, company_id, _ = self.session()
        self.company_of(company_id)
        return company_id, sorted((a for a in self.store.bank_accounts.values() if a["companyId"] == company_id
                                   and a["bankMenuGrouping"] == BANK_MENU_BANK_ACCOUNT), key=lambda a: a.get("order") or 0)

    def bank_account(self, key, value):
        account = next((a for a in self.company_bank_accounts()[1] if a[key] == int(value)), None)
        if account is None:
            raise Failure(404, envelope(None, 404, "The company has no bank account %s" % value, False))
        return account

    def fill_bank_account(self, account, data):
        """Copies the form's MyBankModel and gives the bank menu (BankMenuAccount) its view of the account."""
        account.update({k: data[k] for k in MY_BANK_FIELDS if k in data and k not in ("id", "bankAccountId", "chartOfAccountId")})
        account.update(name=account.get("accountName") or "", branchName=account.get("branch"),
                       bankAccountNumber=account.get("accountNumber"), icon=account.get("bankUrl"))

    def get_bank_accounts(self):
        return self.send(200, envelope([self.bank_account_view(a) for a in self.company_bank_accounts()[1]]))

    def post_bank_account(self):
        """A new bank account (BankAccountRequestModel); it joins the bank menu's accounts, last."""
        company_id, held = self.company_bank_accounts()
        s, request = self.store, self.json_body() or {}
        account_id = s.new_id()
        account = {"id": account_id, "bankAccountId": account_id, "chartOfAccountId": s.new_id(), "companyId": company_id,
                   "bankMenuGrouping": BANK_MENU_BANK_ACCOUNT, "channelType": 1, "value": 0.0, "isDefault": not held,
                   "order": max([a.get("order") or 0 for a in held] + [0]) + 1, "statusString": "Active"}
        self.fill_bank_account(account, request.get("bankAccount") or {})
        s.bank_accounts[account_id] = account
        return self.send(200, envelope(dict(request, id=account["chartOfAccountId"], bankAccount=self.bank_account_view(account))))

    def put_bank_account(self, chart_of_account_id):
        account = self.bank_account("chartOfAccountId", chart_of_account_id)
        request = self.json_body() or {}
        self.fill_bank_account(account, request.get("bankAccount") or {})
        return self.send(200, envelope(dict(request, bankAccount=self.bank_account_view(account))))

    def delete_bank_account(self, chart_of_account_id):
        self.store.bank_accounts.pop(self.bank_account("chartOfAccountId", chart_of_account_id)["id"])
        return self.send(200, envelope(True))

    def get_banks(self):
        self.session()
        return self.send(200, envelope([dict(bank, bankName=bank["name"], countryCode="TH", bankId=bank["id"],
                                             bankUrl="%s/%s" % (self.base_url(), bank["logo"])) for bank in BANKS]))

    def post_qr_code(self, bank_account_id):
        """The account's QR code for payments, kept in the company's media folder."""
        account = self.bank_account("bankAccountId", bank_account_id)
        uploaded = self.keep_image(str(account["companyId"]))
        account["qrCodeUrl"] = uploaded["filePath"]
        return self.send(200, envelope([uploaded]))

    def put_qr_code(self, bank_account_id):
        """Removes the account's QR code."""
        self.bank_account("bankAccountId", bank_account_id)["qrCodeUrl"] = None
        return self.send(200, envelope(True))
    def get_payment_channels(self, kind):
        """The company's channels of one kind, as the payment screen's pickers read them: petty cash (PettyCashModel),
        cheques (the current accounts cheques are drawn on, MyBankModel), credit cards (OfficialBankModel) and the
        other channels (OtherBankModel) that take in (type=1) or pay out (type=5) money."""
        _, company_id, _ = self.session()
        held = sorted((a for a in self.store.bank_accounts.values() if a["companyId"] == company_id), key=lambda a: a.get("order") or 0)
        channel = lambda a: int(a.get("channelType") or 0)
        if kind == "cheque":
            return self.send(200, envelope([self.bank_account_view(a) for a in self.company_bank_accounts()[1]
                                            if str(a.get("accountType")) == CURRENT_ACCOUNT]))
        if kind == "petty-cash":
            found = [{"id": a["id"], "name": a.get("name") or "", "chartOfAccountId": a.get("chartOfAccountId"),
                      "cashHolderId": a.get("cashHolderId") or 0, "cashHolderName": a.get("cashHolderName"),
                      "description": a.get("description"), "cashLimit": a.get("cashLimit") or 0.0, "url": a.get("icon") or "",
                      "status": 1, "statusString": "Active"} for a in held if channel(a) == CHANNEL_PETTY_CASH]
        elif kind == "credit-card":
            found = [{"id": a["id"], "bankId": a.get("bankId") or 0, "name": a.get("bankName"), "bankName": a.get("bankName") or "None",
                      "cardNumber": a.get("cardNumber"), "cardName": a.get("name"), "bankUrl": a.get("icon"), "url": a.get("icon"),
                      "isFavourite": False, "position": 0} for a in held if channel(a) == CHANNEL_CREDIT_CARD]
        else:
            wanted = parse_qs(urlparse(self.path).query).get("type", ["0"])[0]
            found = [{"id": a["id"], "name": a.get("name") or "", "chartOfAccountId": a.get("chartOfAccountId"),
                      "description": a.get("description"), "channel": str(a.get("channel") or 0),
                      "type": str(a.get("otherChannelsType") or 0), "bankId": a.get("bankId"), "bankName": a.get("bankName"),
                      "isCustomBank": False, "bankingChannelType": CHANNEL_OTHER, "bankUrl": a.get("icon") or "",
                      "url": a.get("icon") or "", "status": 1, "statusString": "Active"}
                     for a in held if channel(a) == CHANNEL_OTHER and str(a.get("otherChannelsType")) in (wanted, "3")]
        return self.send(200, envelope(found))

    # --- documents: payments, PDF, share link, e-mail, online slip ----------------------------------------

    def post_document_payment(self, collection, record_id):
        """A payment (PaymentModel) on the document: kept with it; the paid amount (paymentAmount) grows by what settles
        the bill (the amount collected, the tax withheld and any deduction), and a bill paid in full is paid."""
        record = self.document_of(collection, record_id)
        payment = self.json_body() or {}
        if not payment.get("paymentMethod") or str(payment["paymentMethod"]) == "0":
            raise Failure(200, envelope(None, 400, "Choose how the money was paid", False))
        record.setdefault("payments", []).append(dict(payment, createdOn=now()))
        settled = sum(float(payment.get(k) or 0) for k in ("amountCollected", "amountWithheld", "deductionAmount"))
        record["paymentAmount"] = round(float(record.get("paymentAmount") or 0) + settled, 2)
        if record["paymentAmount"] >= float(record.get("total") or 0) - 0.005:
            self.with_status(collection, record, "paid")
        return self.send(200, envelope(self.visible(record)))

    def shared_document(self, prefix):
        """The document a sharing call names (its JSON body's documentId) in the collection of the path's prefix."""
        data = self.json_body() or {}
        return SHARE_PREFIXES[prefix], self.document_of(SHARE_PREFIXES[prefix], data.get("documentId") or 0), data

    def post_export_document(self, prefix):
        """The document as a PDF, made from what the server holds of it."""
        collection, record, _ = self.shared_document(prefix)
        company = self.store.companies.get(record["companyId"], {})
        money = lambda value: "{:,.2f}".format(float(value or 0))
        lines = [company.get("nameLocal") or "", "%s %s" % (re.sub(r"(?<=x)es$|s$", "", collection.replace("-", " ").capitalize()), record.get("documentSerial")),
                 "Date: %s" % (record.get("publishedOn") or "")[:10], "To: %s" % (record.get("contactName") or "")]
        lines += ["%s  %s x %s = %s" % (item.get("name") or "", item.get("quantity"), money(item.get("pricePerUnit")), money(item.get("total")))
                  for item in record.get("productItems") or []]
        lines += ["Total: %s" % money(record.get("total")), "Paid: %s" % money(record.get("paymentAmount")),
                  "Status: %s" % record.get("statusString")]
        lines += ["Tax withheld: %s" % money(record["totalTaxWithheld"])] if "totalTaxWithheld" in record else []
        return self.send(200, pdf_of(lines), "application/pdf")

    def post_share_document(self, prefix):
        """A link (ResultDao / ShareLinkResponse: link) that anyone may open to see the document."""
        collection, record, _ = self.shared_document(prefix)
        token = secrets.token_urlsafe(12)
        self.store.shared_links[token] = (collection, record["recordId"])
        return self.send(200, envelope({"link": "%s/shared/%s" % (self.base_url(), token)}))

    def get_shared_document(self, token):
        """What a shared link shows: the document's data, with no sign-in."""
        collection, record_id = self.store.shared_links.get(token) or (None, None)
        record = self.store.records.get(collection, {}).get(record_id)
        if record is None:
            raise Failure(404, envelope(None, 404, "This link shows no document", False))
        return self.send(200, envelope(self.visible(record)))

    def post_email_document(self, prefix):
        """Sends (keeps) the e-mail the app asks for (EmailRequestBody): to, cc, bcc, subject, message, the share link and
        the attachments chosen. Answers EmailResponse; an address that is not an e-mail address is refused."""
        _, record, data = self.shared_document(prefix)
        addresses = [a for key in ("toemail", "ccEmail", "bccEmail") for a in (data.get(key) or "").split(",") if a]
        if not data.get("toemail") or not all(re.fullmatch(r"[^@\s,]+@[^@\s,]+\.[^@\s,]+", a.strip()) for a in addresses):
            return self.send(200, envelope({"ok": False, "successMsg": "", "message": "Check the e-mail addresses"}))
        self.store.emails.append(dict(data, companyId=record["companyId"], documentSerial=record.get("documentSerial")))
        return self.send(200, envelope({"ok": True, "successMsg": "Sent to %s" % data["toemail"], "message": ""}))

    def post_social_slip(self, prefix):
        """The online slip (OnlineSlipModel: image, a PNG as a data URI) of the document for one of the company's bank
        accounts (bankId: its bankAccountId): what is left to pay, the account to pay into and a QR code that holds them."""
        _, record, data = self.shared_document(prefix)
        account = next((a for a in self.company_bank_accounts()[1] if a["bankAccountId"] == data.get("bankId")), None)
        if account is None:
            raise Failure(200, envelope(None, 404, "The company has no bank account %s" % data.get("bankId"), False))
        due = "%.2f" % max(float(record.get("total") or 0) - float(record.get("paymentAmount") or 0), 0)
        lines = ["Payment slip", record.get("documentSerial") or "", "Amount %s THB" % "{:,.2f}".format(float(due)),
                 account.get("bankName") or "", account.get("accountNumber") or "", account.get("accountName") or ""]
        qr = " ".join(str(v) for v in (account.get("bankCode") or account.get("bankName"), account.get("accountNumber"), due,
                                       record.get("documentSerial")))
        image = "data:image/png;base64," + base64.b64encode(slip_png(lines, qr)).decode()
        return self.send(200, envelope({"image": image}))

    def get_payment_settings(self):
        """What the documents' payment section shows (PaymentInfoSettingsModel); a new company shows cash and transfers."""
        _, company_id, _ = self.session()
        checked = lambda on: {"isChecked": on}
        return self.send(200, envelope(self.store.payment_settings.get(company_id) or {
            "payment": {"cash": checked(True), "transfer": checked(True), "cheque": checked(False)},
            "additionalInformation": {"remark": checked(False)}}))

    # --- packages and purchases ----------------------------------------------------------------

    def subscription_of(self, company_id):
        """The company's package; Basic has no paid time, so a new company's expires when the company is created."""
        created = self.company_of(company_id)["createdOn"]
        return self.store.subscriptions.setdefault(company_id, {"packageId": BASIC, "transactionDate": created,
                                                                "expirationDate": created})

    def post_inapp_purchase(self):
        """A Google Play purchase (SubscriptionModel) for the company: kept, and the package bought runs its days from
        today or from the end of the paid time left. A receipt registered before counts once. Answers true: premium."""
        user, company_id, _ = self.session()
        subscription = self.subscription_of(company_id)
        data = self.json_body() or {}
        package = PACKAGES.get(data.get("NewPackageId"))
        if package is None or not package["configuration"]["isPremiumPackage"] or not data.get("receiptData"):
            raise Failure(200, envelope(None, IN_APP_PURCHASE, "No package on sale has the id %s" % data.get("NewPackageId"), False))
        if all(p["receiptData"] != data["receiptData"] for p in self.store.purchases):
            self.store.purchases.append(dict(data, companyId=company_id, userId=user["id"]))
            start = max(datetime.now(), datetime.strptime(subscription["expirationDate"], "%Y-%m-%dT%H:%M:%S"))
            subscription.update(packageId=package["id"], transactionDate=now(), expirationDate=(
                start + timedelta(days=package["configuration"]["days"])).strftime("%Y-%m-%dT%H:%M:%S"))
        return self.send(200, envelope(True))

    # --- contacts, products, categories, units, bank menu ---------------------------------------

    def query(self):
        return {k: v[0] for k, v in parse_qs(urlparse(self.path).query).items()}

    def get_contacts_search(self, language):
        """A page of the company's contacts whose name, code, tax id, e-mail or phone holds searchString, of the filter's types."""
        _, company_id, _ = self.session()
        query = self.query()
        search = (query.get("searchString") or "").strip().lower()
        types = {str(f.get("columnValue")) for f in json.loads(query.get("filter") or "[]") if f.get("columnName") == "contactType"}
        held = [c for c in self.store.records.get("contacts", {}).values() if c["companyId"] == company_id
                and (not types or str(c.get("contactType")) in types)
                and any(search in str(c.get(k) or "").lower() for k in ("name", "code", "taxId", "email", "mobile", "office"))]
        held.sort(key=lambda c: (c.get("name") or "").lower())
        page, size = max(int(query.get("currentPage") or 1), 1), int(query.get("pageSize") or 20)
        return self.send(200, envelope({"currentPage": page, "total": len(held),
                                        "list": [self.visible(c) for c in held[(page - 1) * size:page * size]]}))

    @staticmethod
    def visible(record):
        return {k: v for k, v in record.items() if k != "companyId"}

    def held(self, collection, item_id, company_id):
        record = self.store.records.get(collection, {}).get(int(item_id))
        if record is None or record["companyId"] != company_id:
            raise Failure(404, envelope(None, 404, "No %s has the id %s" % (collection[:-1], item_id), False))
        return record

    def post_contact(self):
        """Keeps a new contact; answers it as a page of one, as the app reads it. nameLocal is what the list sorts by."""
        _, company_id, _ = self.session()
        self.company_of(company_id)
        contact = dict(self.fields(), id=self.store.new_id(), companyId=company_id)
        contact["nameLocal"] = contact.get("name")
        self.store.records.setdefault("contacts", {})[contact["id"]] = contact
        return self.send(200, envelope({"currentPage": 1, "total": 1, "list": [self.visible(contact)]}))

    def put_contact(self, contact_id):
        _, company_id, _ = self.session()
        contact = self.held("contacts", contact_id, company_id)
        contact.update(self.fields(), id=contact["id"], companyId=company_id)
        contact["nameLocal"] = contact.get("name")
        return self.send(200, envelope({"currentPage": 1, "total": 1, "list": [self.visible(contact)]}))

    def delete_contact(self, contact_id):
        _, company_id, _ = self.session()
        self.held("contacts", contact_id, company_id)
        del self.store.records["contacts"][int(contact_id)]
        return self.send(200, envelope(True))

    def get_rd_contacts(self):
        """Companies in the registry file whose name holds the keyword or whose tax id is it, as contacts (first 100)."""
        self.session()
        keyword = (self.query().get("keyword") or "").strip().lower()
        with open(RD_REGISTRY, encoding="utf-8") as f:
            found = [dict(c, contactType="7") for c in json.load(f)["companies"] if keyword and (keyword in c["name"].lower() or keyword == c["taxId"])]
        if not found:
            return self.send(200, envelope(None))
        page = {"currentPage": 1, "total": len(found), "list": found[:100]}
        if len(found) > 100:
            return self.send(200, envelope(page, RD_MORE_THAN_100, "More than 100 companies match, showing 100", False))
        return self.send(200, envelope(page))

    def product(self, data, product_id, company_id):
        """A product as the server keeps it: every key the app reads, and the opening stock it was given."""
        product = dict(PRODUCT_DEFAULTS, **{k: v for k, v in data.items() if v is not None})
        product.update(id=product_id, companyId=company_id)
        if product.get("type") == 5 and (product.get("inventoryQuantity") or 0) > 0 and not product.get("broughtForwardOn"):
            product["broughtForwardOn"] = (product.get("inventoryPublishedOn") or now())[:10]
            product["remainingStock"] = product["inventoryQuantity"]
        return product

    def post_product(self):
        _, company_id, _ = self.session()
        self.company_of(company_id)
        product = self.product(self.fields(), self.store.new_id(), company_id)
        self.store.products[product["id"]] = product
        return self.send(200, envelope(self.visible(product)))

    def put_product(self, product_id):
        _, company_id, _ = self.session()
        held = self.store.products.get(int(product_id))
        if held is None or held["companyId"] != company_id:
            raise Failure(404, envelope(None, 404, "No product has the id %s" % product_id, False))
        product = self.product(dict(held, **self.fields()), held["id"], company_id)
        self.store.products[product["id"]] = product
        return self.send(200, envelope(self.visible(product)))

    def delete_product(self, product_id):
        _, company_id, _ = self.session()
        held = self.store.products.get(int(product_id))
        if held is None or held["companyId"] != company_id:
            raise Failure(404, envelope(None, 404, "No product has the id %s" % product_id, False))
        del self.store.products[held["id"]]
        return self.send(200, envelope(True))

    def get_item_options(self, options):
        """A page of the company's product units or categories, by name (currentPage 0 is the first page too)."""
        _, company_id, _ = self.session()
        query = self.query()
        held = sorted((o for o in self.store.records.get(options, {}).values() if o["companyId"] == company_id),
                      key=lambda o: o["name"].lower())
        page, size = max(int(query.get("currentPage") or 1), 1), int(query.get("pageSize") or 20)
        return self.send(200, envelope({"currentPage": page, "total": len(held),
                                        "list": [self.visible(o) for o in held[(page - 1) * size:page * size]]}))

    def post_item_option(self, options):
        """Keeps a new unit or category; a name the company already has answers the one it has."""
        _, company_id, _ = self.session()
        self.company_of(company_id)
        name = (self.fields().get("name") or "").strip()
        if not name:
            raise Failure(400, envelope(None, 400, "Give the %s a name" % options[:-1], False))
        kept = self.store.records.setdefault(options, {})
        option = next((o for o in kept.values() if o["companyId"] == company_id and o["name"].lower() == name.lower()), None)
        if option is None:
            option = {"id": self.store.new_id(), "name": name, "companyId": company_id}
            kept[option["id"]] = option
        return self.send(200, envelope(self.visible(option)))

    def post_bank_menu_sorting(self, culture):
        """The group's channels take the order of bankMenuItems (BankMenuRequest); the bank menu then lists them so."""
        _, company_id, _ = self.session()
        request = self.json_body() or {}
        grouping = int(request.get("bankMenuGrouping") or 0)
        for order, item in enumerate(request.get("bankMenuItems") or []):
            account = self.store.bank_accounts.get(item.get("id"))
            if account is None or account["companyId"] != company_id or account["bankMenuGrouping"] != grouping:
                raise Failure(400, envelope(False, 400, "Channel %s is not in this group" % item.get("id"), False))
            account["order"] = order
        return self.send(200, envelope(True))

    # --- expenses and receipt scanning (autokey) ------------------------------------------------

    def get_expense_categories(self):
        """The business categories an expense is booked under, each with its debit (expense) and credit (payable) account."""
        self.session()
        return self.send(200, envelope([{
            "id": code, "categoryId": code, "systemCode": code, "categoryNameLocal": name, "categoryNameForeign": name,
            "debitId": int(account), "debitCode": account, "debitCategory": account[0], "debitNameLocal": name,
            "debitNameForeign": name, "creditId": int(PAYABLE[0]), "creditCode": PAYABLE[0], "creditCategory": "2",
            "creditNameLocal": PAYABLE[1], "creditNameForeign": PAYABLE[1]} for code, (name, account) in EXPENSE_CATEGORIES.items()]))

    def attachments_kept(self, data):
        """A document's media as the server keeps them: the attachment's own fields, not what the app holds beside them."""
        if data.get("media"):
            data["media"] = [{k: m.get(k) for k in ("id", "url", "description", "mediaType", "path", "orderNumber")}
                             for m in data["media"]]
        return data

    def post_expense_attachment(self, record_id):
        """A file for an expense (multipart parts "file" and "orderNumber"), kept and served under /media/ (AttachmentModel);
        a saved expense of the company lists it at once, a new one (id 0) when it is saved with it."""
        _, company_id, _ = self.session()
        parts = self.parts()
        filename, data = parts.get("file", (None, None))
        if data is None:
            raise Failure(400, envelope(None, 400, "Send the file as the multipart part \"file\"", False))
        attachment_id = self.store.new_id()
        name = os.path.basename(filename or "") or uuid.uuid4().hex
        key = "%d-%s" % (attachment_id, name)
        self.store.images[(str(company_id), key)] = data
        folder = "%s/media/%d/images/" % (self.base_url(), company_id)
        attachment = {"id": attachment_id, "url": folder + quote(key), "description": name, "mediaType": "1",
                      "path": folder + "thumbs/" + quote(key), "orderNumber": int(parts.get("orderNumber", ("", b"0"))[1] or 0)}
        record = self.store.records.get("expenses", {}).get(int(record_id))
        if record and record["companyId"] == company_id:
            record["media"] = (record.get("media") or []) + [attachment]
        return self.send(200, envelope([attachment]))

    def put_delete_expense_attachment(self):
        """Takes the attachments named (media: id) off the company's expenses and drops their files."""
        _, company_id, _ = self.session()
        ids = {m.get("id") for m in (self.json_body() or {}).get("media") or []}
        for record in self.store.records.get("expenses", {}).values():
            if record["companyId"] == company_id and record.get("media"):
                record["media"] = [m for m in record["media"] if m.get("id") not in ids]
        for key in [k for k in self.store.images if k[0] == str(company_id) and k[1].split("-", 1)[0] in {str(i) for i in ids}]:
            del self.store.images[key]
        return self.send(200, envelope(True))

    def post_autokey_expense(self):
        """An expense made from a scanned receipt, kept as an expense (its image comes as an attachment of its own)."""
        return self.post_document("expenses")

    def gallery(self):
        return self.store.records.setdefault("autokey/gallery", {})

    def gallery_entry(self, page_names, descriptions):
        """A scanned receipt (AutoKeyImageModel) of the signed-in user: its first page, the others as its children, not yet read."""
        user, company_id, _ = self.session()
        self.company_of(company_id)
        pages = [{"id": self.store.new_id(), "name": n, "description": d or "", "status": OCR_PENDING, "tags": "",
                  "isParent": False, "children": []} for n, d in zip(page_names, descriptions)]
        entry = dict(pages[0], isParent=len(pages) > 1, children=pages[1:], companyId=company_id, userId=user["id"], createdOn=now())
        self.gallery()[entry["id"]] = entry
        return entry

    def gallery_view(self, entry):
        return {k: v for k, v in entry.items() if k not in ("companyId", "userId")}

    def get_gallery_entry(self, entry_id):
        _, company_id, _ = self.session()
        entry = self.gallery().get(int(entry_id))
        if entry is None or entry["companyId"] != company_id:
            raise Failure(404, envelope(None, 404, "No scanned receipt %s" % entry_id, False))
        return self.send(200, envelope({"currentPage": 1, "total": 1, "list": [self.gallery_view(entry)]}))

    def post_gallery_entry(self):
        data = self.fields()
        return self.send(200, envelope(self.gallery_view(self.gallery_entry([data.get("name")], [data.get("description")]))))

    def post_gallery_entries(self):
        """Several pages of one receipt (CreateAutoKeyRequestList) make one entry."""
        pages = self.json_body() or []
        if not pages:
            raise Failure(400, envelope(None, 400, "Name at least one page", False))
        entry = self.gallery_entry([p.get("name") for p in pages], [p.get("description") for p in pages])
        return self.send(200, envelope([self.gallery_view(entry)]))

    def post_gallery_delete(self):
        """Takes the entries (id: [...]) out of the gallery; code 0 is the reading service's success."""
        _, company_id, _ = self.session()
        for entry_id in (self.json_body() or {}).get("id") or []:
            if (self.gallery().get(entry_id) or {}).get("companyId") == company_id:
                del self.gallery()[entry_id]
        return self.send(200, envelope(True, code=0))

    def presigned(self, name):
        """UploadPreSignedUrlResponse: a URL that takes one PUT of the page's bytes, signed for that page only."""
        self.session()
        signature = secrets.token_urlsafe(16)
        self.store.uploads[signature] = name
        return {"url": "%s/uploads/%s?signature=%s" % (self.base_url(), quote(name), signature), "Key": name,
                "ContentType": "image/jpeg"}

    def get_presigned_url(self, name):
        return self.send(200, self.presigned(unquote(name)))

    def post_presigned_urls(self):
        urls = [self.presigned(name) for name in self.json_body() or []]
        return self.send(200, envelope({"currentPage": 1, "total": len(urls), "list": urls}))

    def put_upload(self, name):
        """The PUT to a pre-signed URL: keeps the page; once every page of its receipt is in, the reading starts."""
        name = unquote(name)
        signature = parse_qs(urlparse(self.path).query).get("signature", [""])[0]
        if self.store.uploads.get(signature) != name:
            raise Failure(403, envelope(None, 403, "The signature does not allow this upload", False))
        del self.store.uploads[signature]
        self.store.receipts[name] = {"data": self.body(), "uploadedOn": now()}
        entry = next((e for e in self.gallery().values() if name in self.page_names(e)), None)
        if entry and all(n in self.store.receipts for n in self.page_names(entry)):
            # The reading service works on its own time, after the upload has been answered.
            threading.Timer(0.3, self.read_receipt, [entry]).start()
        return self.send(200, b"", "text/plain")

    def page_names(self, e):
        return [e["name"]] + [c["name"] for c in e["children"]]

    def read_receipt(self, entry):
        """Stands in for the reading service: reads the receipt from what it holds (the name the user gave it, the size and
        bytes of its pages, the upload date), marks it read and tells the user's app over socket.io."""
        with self.store.lock:
            pages = [self.store.receipts.get(n) for n in self.page_names(entry)]
            if entry["id"] not in self.gallery() or None in pages:
                return
            size, digest = sum(len(p["data"]) for p in pages), hashlib.sha1(b"".join(p["data"] for p in pages)).hexdigest()
            given = os.path.splitext(entry["description"])[0]
            company = re.sub(r"[-_]+", " ", given).strip().title() if given and not given.startswith("AutoKey") else \
                "Supplier " + digest[:4].upper()
            total = round(size / 10.0, 2)
            vat = round(total * 7 / 107, 2)
            tags = {"vat": vat, "subtotal": round(total - vat, 2), "total": total, "confirmValue": True,
                    "tax_id": "%013d" % (int(digest, 16) % 10 ** 13), "company": company, "date": pages[0]["uploadedOn"][:10],
                    "branch": "00000", "doc_type": "receipt", "invoice_num": "INV-" + digest[:6].upper(), "address": "",
                    "orientation": 0}
            for page in [entry] + entry["children"]:
                page.update(status=OCR_SUCCESS, tags=json.dumps(tags))
            update = {"id": entry["id"], "name": entry["name"], "status": OCR_SUCCESS}
        self.socket_emit("AutoKeyProcessingStatus", {"mode": SOCKET_UPDATE, "data": json.dumps(update)}, entry["userId"])

    def receipt_name(self, encoded):
        """A page name as the app encodes it in a URL (Base64 with a line break), maybe "<receipt>_group/<page>"."""
        name = base64.b64decode(unquote(encoded).strip()).decode()
        return name.split("_group/", 1)[-1]

    def get_reading(self, encoded):
        """OCRModel: the tags read from the receipt, null while it is being read."""
        self.session()
        name = self.receipt_name(encoded)
        entry = next((e for e in self.gallery().values() if name in self.page_names(e)), None)
        return self.send(200, {"tags": json.loads(entry["tags"]) if entry and entry["tags"] else None})

    def delete_receipts(self):
        """Drops the pages of the receipts named (a JSON list of names) from the reading service."""
        self.session()
        names = set(self.json_body() or [])
        for entry in [e for e in self.gallery().values() if e["name"] in names]:
            names.update(self.page_names(entry))
        for name in names:
            self.store.receipts.pop(name, None)
        return self.send(200, envelope(True, code=0))

    def post_receipt_recorded(self):
        """The receipt (filename) was recorded as an expense: it leaves the gallery, its images stay for the expense."""
        _, company_id, _ = self.session()
        name = self.fields().get("filename")
        for entry in [e for e in self.gallery().values() if e["name"] == name and e["companyId"] == company_id]:
            del self.gallery()[entry["id"]]
        return self.send(200, envelope(True))

    def get_receipt_image(self, encoded):
        """A receipt page (image or thumbnail) by its encoded name."""
        page = self.store.receipts.get(self.receipt_name(encoded))
        if page is None:
            raise Failure(404, envelope(None, 404, "no such receipt image", False))
        return self.send(200, page["data"], "image/jpeg")

    # --- socket.io (Engine.IO 3 over WebSocket) -----------------------------------------------

    def socket_io(self):
        """Takes over this connection as a WebSocket that speaks Engine.IO 3 / socket.io 2 text packets."""
        key = self.headers.get("Sec-WebSocket-Key", "")
        accept = base64.b64encode(hashlib.sha1((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").encode()).digest())
        self.send_response(101)
        self.send_header("Upgrade", "websocket")
        self.send_header("Connection", "Upgrade")
        self.send_header("Sec-WebSocket-Accept", accept.decode())
        self.end_headers()
        self.close_connection = True
        sockets = self.store.sockets
        lock = threading.Lock()

        def write(text):
            data = text.encode()
            head = bytes([0x81]) + (bytes([len(data)]) if len(data) < 126 else
                                    bytes([126]) + struct.pack(">H", len(data)) if len(data) < 65536 else
                                    bytes([127]) + struct.pack(">Q", len(data)))
            with lock:
                self.wfile.write(head + data)
                self.wfile.flush()
        self.ws_write = write
        write("0" + json.dumps({"sid": uuid.uuid4().hex, "upgrades": [], "pingInterval": 25000, "pingTimeout": 60000}))
        write("40")
        sockets[self] = None
        # Ask the client who it is; it answers with updateCurrentProfile.
        write("42" + json.dumps(["reqCurrentProfile"]))
        try:
            while True:
                opcode, text = self.ws_read()
                if opcode == 8:
                    break
                if opcode == 9:
                    continue
                if text == "2":
                    write("3")
                elif text.startswith("42"):
                    event = json.loads(text[2:])
                    if event and event[0] == "updateCurrentProfile" and len(event) > 1:
                        profile = event[1] if isinstance(event[1], dict) else json.loads(event[1])
                        with self.store.lock:
                            session = self.store.access.get(profile.get("accessToken"))
                        sockets[self] = session["user"] if session else None
                elif text.startswith("1") or text.startswith("41"):
                    break
        except (OSError, ValueError):
            pass
        finally:
            sockets.pop(self, None)

    def ws_read(self):
        """One client frame (clients mask theirs): opcode and text."""
        first, second = self.rfile.read(2)
        size = second & 0x7F
        if size == 126:
            size = struct.unpack(">H", self.rfile.read(2))[0]
        elif size == 127:
            size = struct.unpack(">Q", self.rfile.read(8))[0]
        mask = self.rfile.read(4) if second & 0x80 else b"\0\0\0\0"
        data = bytes(b ^ mask[i % 4] for i, b in enumerate(self.rfile.read(size)))
        return first & 0x0F, data.decode("utf-8", "replace")

    def socket_emit(self, event, data, user_id=None):
        """Sends an event to every open socket (or to those of one user); answers how many got it."""
        sent = 0
        for handler, user in list(self.store.sockets.items()):
            if user_id is None or user == user_id:
                try:
                    handler.ws_write("42" + json.dumps([event, data] if data is not None else [event]))
                    sent += 1
                except OSError:
                    pass
        return sent

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def do_PUT(self):
        self.route("PUT")

    def do_DELETE(self):
        self.route("DELETE")


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--port", type=int, default=8080, help="0 picks a free port")
    args = ap.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("listening on %d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
